package com.autonavi.jni.ajx3.muparser;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Stand-in for the AJX3 engine's binding of the muparser expression evaluator (a native library,
 * not served; written from this repo's callers): evaluates an arithmetic expression of one
 * variable, handed on to exp4j.
 */
public final class Parser {
    private Parser() {
    }

    /** @throws ParserException when the expression is no expression of that variable */
    public static double eval(String expression, String variable, double value) throws ParserException {
        try {
            Expression built = new ExpressionBuilder(expression).variable(variable).build();
            return built.setVariable(variable, value).evaluate();
        } catch (RuntimeException e) {
            throw new ParserException(e.getMessage());
        }
    }
}
