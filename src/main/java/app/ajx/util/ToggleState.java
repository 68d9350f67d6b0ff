package app.ajx.util;

public enum ToggleState {
    ON(true),
    OFF(false);

    public int flag;

    ToggleState(boolean isOn) {
        // ON gives flag 1, OFF gives 0.
        this.flag = !isOn ? 0 : 1;
    }

    public int getFlag() {
        return this.flag;
    }
}
