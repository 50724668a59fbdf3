/*
 * Supplies the ids whose properties the poller's task requests on each run.
 */
package com.zenvidor.hongyan.android.function.common;

import java.util.List;

public interface IdListProvider {
    List<String> getIds();
}
