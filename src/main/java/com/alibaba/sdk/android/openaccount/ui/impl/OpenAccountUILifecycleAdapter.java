/*
 * Publishes the open-account UI service when the plugin starts and withdraws it when the plugin
 * stops. start registers a new b instance under the OpenAccountUIService interface with the single
 * property "$isv_scope$" set to "true". It then copies the app context and its
 * SecurityGuardService into static fields of a_2. The registration handle kept by start is what
 * stop passes back to unregister.
 */
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.security.SecurityGuardService;

import java.util.Collections;
import java.util.Map;

public class OpenAccountUILifecycleAdapter implements PluginLifecycleAdapter{
    /**
     * Handle returned by registerService; it is the only link stop has to the published service.
     */
    private ServiceRegistration registration;

    @Override
    public void start(AppContext appContext, PluginContext pluginContext) {
        Map<String, String> properties = Collections.singletonMap("$isv_scope$", "true");
        this.registration = appContext.registerService(
                new Class[]{OpenAccountUIService.class},
                new b(),
                properties);
        // Static fields, so a later start overwrites the context and security service stored by an
        // earlier one.
        a_2.a = appContext;
        a_2.b = appContext.getService(SecurityGuardService.class);
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) {
        // registration stays null until start has registered, so calling stop first does nothing.
        if (registration != null) {
            appContext.unregisterService(registration);
        }
    }

}
