// Stand-in for the Baidu Mobads SDK's splash listener, under the name the Baidu adapter uses for it.
package com.baidu.mobads;

public interface h_2 {

    /** The splash is shown. */
    void a();

    /** The splash is closed. */
    void b();

    /** The splash failed. */
    void a(String reason);

    /** The splash was tapped. */
    void c();
}
