/*
 * Callback that receives the id of a logic step once that step completes.
 */
package jp.torbedex.android.ec.logicfacade;

/**
 * Logic Complete Listener
 */
public interface ILogicCompleteListener {
    public void onLogicComplete(int logicId);
}
