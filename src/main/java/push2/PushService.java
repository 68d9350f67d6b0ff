package push2;

/**
 * 推送服务接口
 */
public interface PushService {

    /** 获取推送Token  */
    void fetchPushToken(PushTokenCallback tokenCallback);

    /**
     * 通知处理
     * @param notificationMsg 消息内容
     */
    void onPushNotificationClick(String notificationMsg);
}
