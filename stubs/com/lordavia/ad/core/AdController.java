/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.core;

public interface AdController {
    void resume();

    void pause();

    void destroy();
}
