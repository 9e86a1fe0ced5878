/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package cn.ct61.shop.app.bean;

public class NativePay {
}
