/*
 * Declares no members, so an instance carries nothing beyond its type.
 */
package cn.ct61.shop.app.bean;

public class ColseEvent {
}
