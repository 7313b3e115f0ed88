/*
 * Enumerates the two release channels the library distinguishes.
 */
package gamelib.api;

// 发布渠道
public enum Channel {
    Default,
    Huawei
}
