/*
 * One error entry made of a string code and a message string.
 */
package jp.torbedex.android.ec.entity.jsonobject;

/**
 * エラーの場合に返却されるErrorのJSON
 */
public class ErrorJson {
    public String code;
    public String message;
}
