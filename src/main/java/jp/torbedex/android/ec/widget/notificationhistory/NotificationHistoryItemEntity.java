package jp.torbedex.android.ec.widget.notificationhistory;

/**
 * お知らせ履歴エンティティクラス 表示用の項目のみを保持
 *
 */
public class NotificationHistoryItemEntity {

    // 通知タイトル
    public String title;

    // 本文
    public String body;

    // 受信日時
    public long dateTime = 0;

    // 画像URL
    public String image_url;

    // 遷移先URL
    public String url;

    // ボタン
    public String button_text;
    // ボタンの配置
    public Integer button_position;
    // 画像
    public Integer image_type;

    // 配信ID
    public String deliveryId;


    // 既読・未読 既読 false | 未読 true (default true)
    public boolean isUnReaded = true;
    // ロック・解除 ロック true | 解除 false (default true)
    public boolean isLocked = true;

}
