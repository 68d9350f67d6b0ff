/*
 * One batch of conversations: the conversation list, a finish flag, and a long sequence value, all
 * stored and returned as given.
 */
package com.normerio.raffaele.im.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ImConversationData {
    private ArrayList<ImConversationBean> conversationList;
    /**
     * The field isFinish pairs with the accessors isFinish and setFinish, so accessor-based
     * mapping names the property finish while field-based mapping keeps isFinish.
     */
    private boolean isFinish;
    private long nextSeq;

    public ArrayList<ImConversationBean> getConversationList() {
        return conversationList;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setConversationList(ArrayList<ImConversationBean> conversationList) {
        this.conversationList = conversationList;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }
}
