package jp.torbedex.android.ec.entity.jsonobject;

/**
 * Data part of the access-token response; both date fields pack token A and token B values joined
 * by an underscore, so split on the underscore to read each.
 */
public class AccessTokenDataJson {
    //Result	処理結果	Int	2
    public int result;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークンAとBの作成日時	String	32	トークンAの作成日時※1_トークンBの作成日時※1  例）2016-03-04 10:50:22.403_2016-03-04 10:51:15.50
    public String access_token_create_date;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークンAとBの有効期限	String	32	トークンAの有効期限※1_トークンBの有効期限  例）2016-03-04 11:50:22.403_2016-03-04 11:51:15.50
    public String access_token_limit_date;
}
