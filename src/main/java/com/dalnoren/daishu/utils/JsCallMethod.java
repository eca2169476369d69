/*
 * Declares no methods; only a public no-argument constructor exists.
 */
package com.dalnoren.daishu.utils;

/**
 * 网页通过 ShopCarWebAcitivity 的 AppAction(methodName, param1, param2) 反射调用本类中
 * 同名的 (String, String) 方法；现在的页面没有用到任何方法，未找到的方法被忽略。
 */
public class JsCallMethod {

    public JsCallMethod() {
    }
}
