package com.mivorio.dev660614.app698770;

import java.util.HashMap;
import java.util.Map;

final class Analytics$1 implements com.flurry.android.b {
    @Override
    public final void a() {
        // The package name is passed twice: once on its own, and once inside the app_launch
        // parameters.
        com.flurry.android.a.a("package_name", "com.mivorio.dev660614.app698770");
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("package_name", "com.mivorio.dev660614.app698770");
        com.flurry.android.a.a("app_launch", eventParams);
    }
}
