/*
 * Read-only view of one DOM node: attributes as indexed string key and value pairs, dimension and
 * padding arrays, child nodes, and indexed properties each with an integer key, style and value
 * type and typed accessors per value shape.
 */
package app.ajx.node;

public interface DomNodeInfo {

    public int getAttributeCount();

    public String getAttributeKey(int index);

    public String getAttributeValue(int index);

    public float[] dimensions();

    public float[] paddings();

    public DomNodeInfo[] getChildren();

    public int getPropertyCount();

    public int getPropertyKey(int index);

    public int getPropertyStyle(int index);

    public int getPropertyValueType(int index);

    public String propertyStringValue(int index);

    public int propertyIntValue(int index);

    public int[] propertyIntArray(int index);

    public float propertyFloatValue(int index);

    public float[] propertyFloatArray(int index);

    public Object propertyFilterValue(int index);

    public Object[] propertyObjArray(int index);

    public boolean propertyBooleanValue(int index);
}
