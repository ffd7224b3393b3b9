/*
 * Empty class with no members; it holds no state and defines no behavior.
 */
package cn.weltera.http;

public class HttpTools {
}
