package jp.torbedex.android.ec.entity;

import android.databinding.ObservableBoolean;

import java.io.Serializable;

/**
 * プッシュ通知で送信されたメッセージ情報を扱う
 * Serializableとしているため、Fragmentなどのパラメータ渡しでも利用できる
 */
public class MessageEntity implements Serializable {
    /**
     * 配送ごとに割り振られる、固有の配送ID
     */
    public String deliveryId;
    /**
     * メッセージの既読・未読
     * 既読の時、IsReadがtrueになる
     */
    public ObservableBoolean isRead = new ObservableBoolean();
    /**
     * メッセージのタイトル
     */
    public String title;
    /**
     * メッセージの日付
     */
    public long dateTime = 0;
    /**
     * メッセージ本文
     */
    public String body;
    /**
     * メッセージに画像を添える場合の画像URL
     */
    public String imageUrl;
    /**
     * メッセージにくっつく画像の形式
     */
    public Integer imageType;
    /**
     * ロック状態にあるか否か
     */
    public boolean isLocked = true;
    //
    // ポップアップ用拡張メンバ
    //
    /**
     * ポップアップダイアログで飛ぶURL
     */
    public String url;
    /**
     * ポップアップダイアログにセットするボタンテキスト
     */
    public String buttonText;
    /**
     * ポップアップダイアログにセットするボタンの位置
     */
    public Integer buttonPosition;
}
