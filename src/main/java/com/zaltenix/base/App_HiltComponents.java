/*
 * Declares the abstract component types of the app's Hilt graph, one per scope: singleton,
 * retained activity, activity and view model. Each type lists the entry-point interfaces its
 * concrete implementation must fulfil, so a component object can be cast to any of them.
 */
package com.zaltenix.base;

import com.zaltenix.MainActivityInjector;
import com.zaltenix.ui.chat.AgentDetailsActivityInjector;
import com.zaltenix.ui.chat.ChatActivityInjector;
import com.zaltenix.ui.chat.MineChatSettingActivityInjector;
import com.zaltenix.ui.create.CreateAgentActivityInjector;
import com.zaltenix.ui.login.LoginActivityInjector;
import com.zaltenix.ui.login.SettingHobbyActivityInjector;
import com.zaltenix.ui.me.EditInfoInjector;
import com.zaltenix.ui.me.PersonalDetailsInjector;
import com.zaltenix.ui.me.member.MemberInjector;
import com.zaltenix.ui.me.setting.CancelAccountInjector;
import com.zaltenix.ui.me.setting.SettingInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's Hilt components: the types DaggerAppComponents implements, each with the entry points
 * hilt-android looks the component up by (application, retained activity, activity, view model).
 */
public final class App_HiltComponents {
    /**
     * Only holds nested types and is never instantiated.
     */
    private App_HiltComponents() {
    }

    /**
     * The application-level component: it injects App through App_GeneratedInjector and exposes
     * the builder that each retained-activity component is made from.
     */
    public abstract static class SingletonC implements GeneratedComponent, SingletonComponent, App_GeneratedInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    }

    /**
     * Outlives configuration changes of its activity; it builds the activity component and exposes
     * the retained lifecycle.
     */
    public abstract static class ActivityRetainedC implements GeneratedComponent, ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    }

    /**
     * Implements each activity injector listed here, so an activity's Hilt base class can cast
     * generatedComponent() to its own injector. An activity whose injector is absent fails that
     * cast at runtime. It also serves the default view-model factory entry points.
     */
    public abstract static class ActivityC implements GeneratedComponent, ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            MainActivityInjector, LoginActivityInjector, SettingHobbyActivityInjector, ChatActivityInjector,
            AgentDetailsActivityInjector, MineChatSettingActivityInjector, CreateAgentActivityInjector,
            EditInfoInjector, PersonalDetailsInjector, MemberInjector, SettingInjector, CancelAccountInjector {
    }

    /**
     * Exposes the Hilt view-model providers that HiltViewModelFactory reads when creating a view
     * model.
     */
    public abstract static class ViewModelC implements GeneratedComponent, ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    }
}
