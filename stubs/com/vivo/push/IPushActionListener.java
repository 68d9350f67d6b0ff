// Stand-in for the vivo push SDK: the answer to a push switch call; state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
