/*
 * Receives the server's result for a logout upload, or its failure.
 */
package cn.welleno.sdk.common.task;

public interface UserLogoutListener {
    public abstract void onFinish(int code, String data);
    public abstract void onFail(int code, String data);
}
