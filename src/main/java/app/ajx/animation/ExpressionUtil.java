/*
 * Wraps the native expression parser used for animation curves, evaluating an expression in the
 * single variable x.
 */
package app.ajx.animation;

import com.autonavi.jni.ajx3.muparser.Parser;
import com.autonavi.jni.ajx3.muparser.ParserException;

public abstract class ExpressionUtil {
    /**
     * An expression counts as valid when a trial evaluation at x = 1.0 does not throw; the literal
     * "{}" is rejected without parsing.
     */
    public static boolean isValidExpression(String expression) {
        if ("{}".equals(expression)) {
            return false;
        }
        boolean valid = false;
        try {
            Parser.eval(expression, "x", 1.0);
            valid = true;
        } catch (Exception e) {
        }
        return valid;
    }
    
    /**
     * Returns 0 when the parser raises ParserException, while other exceptions propagate to the
     * caller.
     */
    public static float evaluate(String expression, float input) {
        double output = 0.0f;
        try {
            output = Parser.eval(expression, "x", input);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return (float) output;
    }
}
