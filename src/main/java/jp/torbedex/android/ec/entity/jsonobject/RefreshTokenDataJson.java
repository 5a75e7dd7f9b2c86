package jp.torbedex.android.ec.entity.jsonobject;

/**
 * Every string here joins the A and B values with an underscore, for example 2016-03-04
 * 10:50:22.403_2016-03-04 10:51:15.50. Split once per field; the comments show a space may follow
 * the underscore, so trim each half.
 */
public class RefreshTokenDataJson {
    //Result	処理結果	Int	2
    public int result;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークン再発行のためのリフレッシュトークン	String	4000	トークンAのリフレッシュトークン＿トークンBのリフレッシュトークン  例)eyXXXXXXXXXXXX_eyXXXXXXXXXXXX
    public String refresh_token;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークン	String	4000	トークンAのアクセストークン＿トークンBのアクセストークン  例)eyXXXXXXXXXXXX_eyXXXXXXXXXXXX
    public String access_token;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークンAとBの作成日時	String	32	トークンAの作成日時※1_ トークンBの作成日時※1  例）2016-03-04 10:50:22.403_2016-03-04 10:51:15.50
    public String access_token_create_date;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アクセストークンAとBの有効期限	String	32	トークンAの有効期限 ※1_ トークンBの有効期限  例）2016-03-04 11:50:22.403_2016-03-04 11:51:15.50
    public String access_token_limit_date;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、リフレッシュトークンAとBの作成日時	String	32	リフレッシュトークンAの作成日時※1_ リフレッシュトークンBの作成日時※1  例）2016-03-04 10:50:22.403_2016-03-04 10:51:15.50
    public String refresh_token_create_date;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、リフレッシュトークンAとBの有効期限	String	32	リフレッシュトークンAの有効期限 ※1_ リフレッシュトークンBの有効期限  例）2016-03-04 11:50:22.403_2016-03-04 11:51:15.50
    public String refresh_token_limit_date;
}
