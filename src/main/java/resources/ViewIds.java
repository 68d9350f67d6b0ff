/*
 * Integer view ids in mutable public static fields: four are copied from the app's R.id when the
 * class initializes, and the rest are literals. Each of the four field names differs from the R.id
 * name it copies (boldText from alertTitle, backgroundView from customPanel, hiddenView from
 * buttonPanel, marginView from contentPanel).
 */
package resources;

public abstract class ViewIds {
    // views of the alert dialog (layout node_alert_dialog_fragment) that AlertViewLayer.setListButtonsStyle changes
    public static int boldText = com.normerio.raffaele.R.id.alertTitle;
    public static int backgroundView = com.normerio.raffaele.R.id.customPanel;
    public static int hiddenView = com.normerio.raffaele.R.id.buttonPanel;
    public static int marginView = com.normerio.raffaele.R.id.contentPanel;

    /**
     * These literals do not change when R is regenerated, unlike the four fields above, so they
     * stay correct only while the resource table keeps the same numbers.
     */
    public static int id_7f0801fd = 0x7f0801fd;
    public static int id_7f080200 = 0x7f080200;
    public static int id_7f08021e = 0x7f08021e;
    public static int id_7f08021f = 0x7f08021f;
    public static int id_7f080048 = 0x7f080048;
    public static int id_7f080049 = 0x7f080049;
    public static int id_7f08004a = 0x7f08004a;
    public static int id_7f080065 = 0x7f080065;
    public static int id_7f080072 = 0x7f080072;
    public static int id_7f080073 = 0x7f080073;
    public static int id_7f080075 = 0x7f080075;
    public static int id_7f080083 = 0x7f080083;
    public static int id_7f080092 = 0x7f080092;
    public static int id_7f0800c3 = 0x7f0800c3;
    public static int id_7f0800d4 = 0x7f0800d4;
    public static int id_7f0800df = 0x7f0800df;
    public static int id_7f0800ea = 0x7f0800ea;
    public static int id_7f080113 = 0x7f080113;
    public static int id_7f080128 = 0x7f080128;
    public static int id_7f080129 = 0x7f080129;
    public static int id_7f08012d = 0x7f08012d;
    public static int id_7f080134 = 0x7f080134;
    public static int id_7f080136 = 0x7f080136;
    public static int id_7f080137 = 0x7f080137;
    public static int id_7f080138 = 0x7f080138;
    public static int id_7f080139 = 0x7f080139;
    public static int id_7f08013a = 0x7f08013a;
    public static int id_7f080161 = 0x7f080161;
    public static int id_7f08017c = 0x7f08017c;
    public static int id_7f080186 = 0x7f080186;
}
