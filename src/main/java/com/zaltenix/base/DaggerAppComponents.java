/*
 * Wires the app's dependency graph for Hilt as nested components. AppComponentImpl is the
 * singleton root; it hands out an ActivityRetainedCBuilder, the retained component hands out an
 * ActivityCBuilder, and the activity component hands out ViewModelCBuilder instances. Each child
 * keeps references to its parents. Every builder setter rejects null, and the three child
 * builders' build() methods reject a required value left unset, so each setter must run before
 * build(). Objects are actually created in ViewModelCImpl, whose SwitchingProvider maps an integer
 * id to a constructor call, and view models reach Hilt's factory through maps keyed by class name.
 */
package com.zaltenix.base;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import com.zaltenix.MainActivity;
import com.zaltenix.repository.ApiRepository;
import com.zaltenix.repository.CacheRepository;
import com.zaltenix.repository.ChatRepository;
import com.zaltenix.repository.ConversationRepository;
import com.zaltenix.repository.CreateRepository;
import com.zaltenix.repository.MateRepository;
import com.zaltenix.repository.MemberRepository;
import com.zaltenix.repository.UserRepository;
import com.zaltenix.ui.chat.AgentDetailsActivity;
import com.zaltenix.ui.chat.ChatActivity;
import com.zaltenix.ui.chat.MineChatSettingActivity;
import com.zaltenix.ui.chat.viewmodel.AgentViewModel;
import com.zaltenix.ui.chat.viewmodel.ChatViewModelKeyModule;
import com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModelKeyModule;
import com.zaltenix.ui.chat.viewmodel.AgentViewModelKeyModule;
import com.zaltenix.ui.chat.viewmodel.ChatViewModel;
import com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel;
import com.zaltenix.ui.connect.ConversationViewModelKeyModule;
import com.zaltenix.ui.connect.ConversationViewModel;
import com.zaltenix.ui.create.CreateAgentActivity;
import com.zaltenix.ui.create.viewmodel.CreateViewModelKeyModule;
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModelKeyModule;
import com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel;
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel;
import com.zaltenix.ui.create.viewmodel.SpeechViewModelKeyModule;
import com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModelKeyModule;
import com.zaltenix.ui.create.viewmodel.CreateViewModel;
import com.zaltenix.ui.create.viewmodel.SpeechViewModel;
import com.zaltenix.ui.discover.DiscoverViewModelKeyModule;
import com.zaltenix.ui.discover.DiscoverViewModel;
import com.zaltenix.ui.home.viewmodel.HomeViewModelKeyModule;
import com.zaltenix.ui.home.viewmodel.HomeViewModel;
import com.zaltenix.ui.login.LoginActivity;
import com.zaltenix.ui.login.LoginViewModelKeyModule;
import com.zaltenix.ui.login.LoginViewModel;
import com.zaltenix.ui.login.SettingHobbyActivity;
import com.zaltenix.ui.login.SettingHobbyViewModelKeyModule;
import com.zaltenix.ui.login.SettingHobbyViewModel;
import com.zaltenix.ui.me.EditInfoActivity;
import com.zaltenix.ui.me.PersonalDetailsModelKeyModule;
import com.zaltenix.ui.me.MeViewModelKeyModule;
import com.zaltenix.ui.me.MeViewModel;
import com.zaltenix.ui.me.PersonalDetailsActivity;
import com.zaltenix.ui.me.PersonalDetailsModel;
import com.zaltenix.ui.me.member.MemberActivity;
import com.zaltenix.ui.me.member.MemberViewModelKeyModule;
import com.zaltenix.ui.me.member.MemberViewModel;
import com.zaltenix.ui.me.setting.CancelAccountActivity;
import com.zaltenix.ui.me.setting.SettingActivity;
import com.zaltenix.ui.me.setting.SettingViewModelKeyModule;
import com.zaltenix.ui.me.setting.SettingViewModel;
import com.zaltenix.utils.manager.SpeechRecognizerHelper;
import com.zaltenix.viewmodel.MainViewModelKeyModule;
import com.zaltenix.viewmodel.MainViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * Holds only static entry points and nested component and builder classes; the outer class itself
 * is never instantiated.
 */
public abstract class DaggerAppComponents {

    /**
     * Entry point used by the application's component supplier; each call starts a fresh builder,
     * and each build() after it makes a new root component.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Builder for the singleton root; build() needs no arguments, so calling
     * applicationContextModule first is optional.
     */
    public static final class AppComponentBuilder {

        public AppComponentBuilder() {
        }

        // The module is only null-checked; the component does not keep it.
        public AppComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Returns a new AppComponentImpl on every call; keeping a single root instance is left to
         * the caller.
         */
        public App_HiltComponents.SingletonC build() {
            return new AppComponentImpl();
        }
    }

    /**
     * Collects the SavedStateHandleHolder for one retained component; the app component reference
     * is fixed when the builder is created.
     */
    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public final AppComponentImpl appComponent;
        public SavedStateHandleHolder savedStateHandleHolder;

        public ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Preconditions.checkNotNull throws NullPointerException for null, so a missing holder
            // fails here rather than later in build().
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public App_HiltComponents.ActivityRetainedC build() {
            // Throws IllegalStateException if savedStateHandleHolder was never set, so the setter
            // must be called before build().
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(appComponent, savedStateHandleHolder);
        }
    }

    /**
     * Builds an activity-scoped component under a given retained component; the activity must be
     * supplied before build().
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public Activity activity;

        public ActivityCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(final Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public App_HiltComponents.ActivityC build() {
            // Fails with IllegalStateException when activity() was skipped.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
        }
    }

    /**
     * Each build() produces an independent ViewModelCImpl, and with it a separate set of memoised
     * repositories; both setters must be called before build().
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(AppComponentImpl appComponent,
                                  ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public App_HiltComponents.ViewModelC build() {
            // Both checks run before construction, so a builder missing either the handle or the
            // lifecycle never yields a component.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Owns one provider field per binding; repository fields are DoubleCheck-wrapped and view
     * model fields are bare SwitchingProviders, so all view models built from one instance share
     * its repositories.
     */
    public static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        /**
         * Self-reference passed into each SwitchingProvider so a provider can reach sibling
         * provider fields when get() runs.
         */
        public final ViewModelCImpl viewModelCImpl = this;
        /**
         * Each field is assigned once in initialize(), and SwitchingProvider reads these fields
         * only when get() is called, so every get() must come after the constructor finishes.
         */
        public Provider apiRepository;
        public Provider agentViewModel;
        public Provider speechRecognizerHelper;
        public Provider chatRepository;
        public Provider chatViewModel;
        public Provider conversationRepository;
        public Provider conversationViewModel;
        public Provider createRepository;
        public Provider createPartnerBasicInformationViewModel;
        public Provider createPartnerImageViewModel;
        public Provider createViewModel;
        public Provider mateRepository;
        public Provider discoverViewModel;
        public Provider cacheRepository;
        public Provider homeViewModel;
        public Provider userRepository;
        public Provider loginViewModel;
        public Provider memberRepository;
        public Provider mainViewModel;
        public Provider meViewModel;
        public Provider memberViewModel;
        public Provider mineChatSettingViewModel;
        public Provider personalDetailsModel;
        public Provider settingHobbyViewModel;
        public Provider settingViewModel;
        public Provider speechViewModel;

        public ViewModelCImpl(AppComponentImpl appComponent,
                               ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
                               ViewModelLifecycle viewModelLifecycleParam) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            // The two parameters are forwarded to initialize(), which builds the providers from
            // the component references alone.
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        // Repositories are scoped to this component; view models are created on each request.
        public final void initialize(final SavedStateHandle savedStateHandleParam,
                                final ViewModelLifecycle viewModelLifecycleParam) {
            // DoubleCheck.provider memoises the first get() result, so every AgentViewModel from
            // this component receives the same ApiRepository.
            this.apiRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 1));
            // The assignment order among these fields does not matter, because a view model
            // provider looks up viewModelCImpl.apiRepository only inside get(), after all fields
            // are set.
            this.agentViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
            this.speechRecognizerHelper = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 3));
            // Example: requesting ChatViewModel (id 2) calls speechRecognizerHelper.get() (id 3)
            // and chatRepository.get() (id 4); the first request creates both, and a second
            // ChatViewModel from this component reuses them.
            this.chatRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 4));
            this.chatViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 2);
            this.conversationRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 6));
            this.conversationViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 5);
            // CreateRepository is shared by the ids 7, 9, 10 and 25 view models; whichever is
            // requested first triggers its creation via id 8.
            this.createRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 8));
            this.createPartnerBasicInformationViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 7);
            this.createPartnerImageViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 9);
            this.createViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 10);
            this.mateRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 12));
            this.discoverViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 11);
            this.cacheRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 14));
            this.homeViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 13);
            // UserRepository backs six view models (ids 15, 19, 21, 22, 23, 24); they all receive
            // the single memoised instance of this component.
            this.userRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 16));
            this.loginViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 15);
            this.memberRepository = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 18));
            this.mainViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 17);
            this.meViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 19);
            this.memberViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 20);
            this.mineChatSettingViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 21);
            this.personalDetailsModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 22);
            this.settingHobbyViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 23);
            this.settingViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 24);
            this.speechViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 25);
        }

        @Override
        public Map getHiltViewModelMap() {
            // Maps each view model class name to its unscoped provider, so a view model is
            // constructed only when Hilt's factory calls get() on the entry. The expected size 17
            // equals the number of put calls; a key added here also needs a matching entry in
            // ActivityCImpl.getViewModelKeys.
            return LazyClassKeyMap.of(MapBuilder.<String, Object>newMapBuilder(17).put(LazyClassKeyProvider.agentViewModel, agentViewModel).put(LazyClassKeyProvider.chatViewModel, chatViewModel).put(LazyClassKeyProvider.conversationViewModel, conversationViewModel).put(LazyClassKeyProvider.createPartnerBasicInformationViewModel, createPartnerBasicInformationViewModel).put(LazyClassKeyProvider.createPartnerImageViewModel, createPartnerImageViewModel).put(LazyClassKeyProvider.createViewModel, createViewModel).put(LazyClassKeyProvider.discoverViewModel, discoverViewModel).put(LazyClassKeyProvider.homeViewModel, homeViewModel).put(LazyClassKeyProvider.loginViewModel, loginViewModel).put(LazyClassKeyProvider.mainViewModel, mainViewModel).put(LazyClassKeyProvider.meViewModel, meViewModel).put(LazyClassKeyProvider.memberViewModel, memberViewModel).put(LazyClassKeyProvider.mineChatSettingViewModel, mineChatSettingViewModel).put(LazyClassKeyProvider.personalDetailsModel, personalDetailsModel).put(LazyClassKeyProvider.settingHobbyViewModel, settingHobbyViewModel).put(LazyClassKeyProvider.settingViewModel, settingViewModel).put(LazyClassKeyProvider.speechViewModel, speechViewModel).build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // No view model in this graph uses assisted injection, so the assisted map is always
            // empty.
            return Collections.emptyMap();
        }

        // View model class names used as map keys.
        public abstract static class LazyClassKeyProvider {
            /**
             * LazyClassKeyMap matches a Class key by its name, so each string must equal the view
             * model's fully qualified class name and agree with the copy in
             * ActivityCImpl.LazyClassKeyProvider; a mismatch leaves that view model unresolvable.
             */
            public static String conversationViewModel = "com.zaltenix.ui.connect.ConversationViewModel";

            public static String discoverViewModel = "com.zaltenix.ui.discover.DiscoverViewModel";

            public static String settingViewModel = "com.zaltenix.ui.me.setting.SettingViewModel";

            public static String homeViewModel = "com.zaltenix.ui.home.viewmodel.HomeViewModel";

            public static String memberViewModel = "com.zaltenix.ui.me.member.MemberViewModel";

            public static String createViewModel = "com.zaltenix.ui.create.viewmodel.CreateViewModel";

            public static String createPartnerImageViewModel = "com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel";

            public static String meViewModel = "com.zaltenix.ui.me.MeViewModel";

            public static String createPartnerBasicInformationViewModel = "com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel";

            public static String agentViewModel = "com.zaltenix.ui.chat.viewmodel.AgentViewModel";

            public static String personalDetailsModel = "com.zaltenix.ui.me.PersonalDetailsModel";

            public static String chatViewModel = "com.zaltenix.ui.chat.viewmodel.ChatViewModel";

            public static String speechViewModel = "com.zaltenix.ui.create.viewmodel.SpeechViewModel";

            public static String settingHobbyViewModel = "com.zaltenix.ui.login.SettingHobbyViewModel";

            public static String mineChatSettingViewModel = "com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel";

            public static String mainViewModel = "com.zaltenix.viewmodel.MainViewModel";

            public static String loginViewModel = "com.zaltenix.ui.login.LoginViewModel";
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final ViewModelCImpl viewModelCImpl;
            /**
             * Selects the case in get(); ids are assigned in ViewModelCImpl.initialize and must
             * stay in step with the switch below.
             */
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponent,
                              ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
                              int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Repository cases return new objects on every call; they are single per component
                // only because initialize wraps their providers in DoubleCheck.
                switch (id) {
                    case 0: 
                    // Dependencies are read through the component's memoised fields rather than
                    // constructed here, which is what makes repositories shared.
                    return new AgentViewModel((ApiRepository) viewModelCImpl.apiRepository.get());

                    case 1: 
                    return new ApiRepository();

                    case 2: 
                    return new ChatViewModel((SpeechRecognizerHelper) viewModelCImpl.speechRecognizerHelper.get(), (ChatRepository) viewModelCImpl.chatRepository.get());

                    case 3: 
                    return new SpeechRecognizerHelper();

                    case 4: 
                    return new ChatRepository();

                    case 5: 
                    return new ConversationViewModel((ConversationRepository) viewModelCImpl.conversationRepository.get());

                    case 6: 
                    return new ConversationRepository();

                    case 7: 
                    // Ids 7, 9, 10 and 25 all read createRepository, so those four view models
                    // observe one CreateRepository per component.
                    return new CreatePartnerBasicInformationViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 8: 
                    return new CreateRepository();

                    case 9: 
                    return new CreatePartnerImageViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 10: 
                    return new CreateViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 11: 
                    return new DiscoverViewModel((MateRepository) viewModelCImpl.mateRepository.get());

                    case 12: 
                    return new MateRepository();

                    case 13: 
                    return new HomeViewModel((CacheRepository) viewModelCImpl.cacheRepository.get());

                    case 14: 
                    return new CacheRepository();

                    case 15: 
                    // Ids 15, 19, 21, 22, 23 and 24 resolve userRepository the same way; changing
                    // this binding affects all six.
                    return new LoginViewModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 16: 
                    return new UserRepository();

                    case 17: 
                    return new MainViewModel((MemberRepository) viewModelCImpl.memberRepository.get());

                    case 18: 
                    return new MemberRepository();

                    case 19: 
                    return new MeViewModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 20: 
                    return new MemberViewModel((MemberRepository) viewModelCImpl.memberRepository.get());

                    case 21: 
                    return new MineChatSettingViewModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 22: 
                    return new PersonalDetailsModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 23: 
                    return new SettingHobbyViewModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 24: 
                    return new SettingViewModel((UserRepository) viewModelCImpl.userRepository.get());

                    case 25: 
                    return new SpeechViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    // An id with no case throws AssertionError holding that id, which surfaces a
                    // mismatch with initialize at first use.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Activity-level component; it creates no objects itself, and its role is to supply view model
     * keys and ViewModelC builders to Hilt's view model factory.
     */
    public static final class ActivityCImpl extends App_HiltComponents.ActivityC {
        public final ActivityCImpl activityCImpl = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ActivityCImpl(AppComponentImpl appComponent,
                              ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * The inject methods have empty bodies, so these activities receive no field injection
         * from this component.
         */
        @Override
        public void inject(CreateAgentActivity injectedArg) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Hands the factory the key map together with a fresh ViewModelCBuilder bound to this
            // component's parents, so the factory can build a ViewModelC each time it creates a
            // view model.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedCImpl));
        }

        @Override
        public void injectCancelAccount(CancelAccountActivity injectedArg) {
        }

        @Override
        public void inject(MainActivity injectedArg) {
        }

        @Override
        public void injectEditInfo(EditInfoActivity injectedArg) {
        }

        @Override
        public void inject(LoginActivity injectedArg) {
        }

        @Override
        public Map getViewModelKeys() {
            // The key set tells Hilt's factory which view model classes come from the ViewModelC
            // map; the Boolean values come from each key module's provide(). The expected size 17
            // matches the 17 entries in getHiltViewModelMap.
            return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(17).put(LazyClassKeyProvider.agentViewModel, AgentViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.chatViewModel, ChatViewModelKeyModule.provide()).put(LazyClassKeyProvider.conversationViewModel, ConversationViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.createPartnerBasicInformationViewModel, CreatePartnerBasicInformationViewModelKeyModule.provide()).put(LazyClassKeyProvider.createPartnerImageViewModel, CreatePartnerImageViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.createViewModel, CreateViewModelKeyModule.provide()).put(LazyClassKeyProvider.discoverViewModel, DiscoverViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.homeViewModel, HomeViewModelKeyModule.provide()).put(LazyClassKeyProvider.loginViewModel, LoginViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.mainViewModel, MainViewModelKeyModule.provide()).put(LazyClassKeyProvider.meViewModel, MeViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.memberViewModel, MemberViewModelKeyModule.provide()).put(LazyClassKeyProvider.mineChatSettingViewModel, MineChatSettingViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.personalDetailsModel, PersonalDetailsModelKeyModule.provide()).put(LazyClassKeyProvider.settingHobbyViewModel, SettingHobbyViewModelKeyModule.provide())
                    .put(LazyClassKeyProvider.settingViewModel, SettingViewModelKeyModule.provide()).put(LazyClassKeyProvider.speechViewModel, SpeechViewModelKeyModule.provide()).build());
        }

        @Override
        public void inject(AgentDetailsActivity injectedArg) {
        }

        @Override
        public void inject(ChatActivity injectedArg) {
        }

        @Override
        public void inject(SettingHobbyActivity injectedArg) {
        }

        @Override
        public void injectPersonalDetails(PersonalDetailsActivity injectedArg) {
        }

        @Override
        public void injectMember(MemberActivity injectedArg) {
        }

        @Override
        public void injectSetting(SettingActivity injectedArg) {
        }

        @Override
        public void inject(MineChatSettingActivity injectedArg) {
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // Returns a new builder on each call, so callers never share a partially filled
            // builder.
            return new ViewModelCBuilder(appComponent, activityRetainedCImpl);
        }

        // View model class names used as map keys.
        public abstract static class LazyClassKeyProvider {
            /**
             * Same names as ViewModelCImpl.LazyClassKeyProvider; the two maps line up only if the
             * strings for each class are identical.
             */
            public static String agentViewModel = "com.zaltenix.ui.chat.viewmodel.AgentViewModel";

            public static String chatViewModel = "com.zaltenix.ui.chat.viewmodel.ChatViewModel";

            public static String conversationViewModel = "com.zaltenix.ui.connect.ConversationViewModel";

            public static String createPartnerBasicInformationViewModel = "com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel";

            public static String createPartnerImageViewModel = "com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel";

            public static String createViewModel = "com.zaltenix.ui.create.viewmodel.CreateViewModel";

            public static String discoverViewModel = "com.zaltenix.ui.discover.DiscoverViewModel";

            public static String homeViewModel = "com.zaltenix.ui.home.viewmodel.HomeViewModel";

            public static String loginViewModel = "com.zaltenix.ui.login.LoginViewModel";

            public static String mainViewModel = "com.zaltenix.viewmodel.MainViewModel";

            public static String meViewModel = "com.zaltenix.ui.me.MeViewModel";

            public static String mineChatSettingViewModel = "com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel";

            public static String personalDetailsModel = "com.zaltenix.ui.me.PersonalDetailsModel";

            public static String settingHobbyViewModel = "com.zaltenix.ui.login.SettingHobbyViewModel";

            public static String memberViewModel = "com.zaltenix.ui.me.member.MemberViewModel";

            public static String speechViewModel = "com.zaltenix.ui.create.viewmodel.SpeechViewModel";

            public static String settingViewModel = "com.zaltenix.ui.me.setting.SettingViewModel";
        }
    }

    /**
     * Retained component; its only binding is the ActivityRetainedLifecycle, and it spawns
     * activity components.
     */
    public static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
        public Provider activityRetainedLifecycleProvider;
        public final ActivityRetainedCImpl activityRetainedCImpl = this;
        public final AppComponentImpl appComponent;

        public ActivityRetainedCImpl(AppComponentImpl appComponent,
                                      SavedStateHandleHolder savedStateHandleHolder) {
            this.appComponent = appComponent;
            initialize(savedStateHandleHolder);
        }

        public final void initialize(final SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck makes the lifecycle a single instance for this retained component.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponent, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Repeated calls on one retained component return the same lifecycle object because
            // the provider is memoised.
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each activity component built here shares this retained component and, through it,
            // the same lifecycle.
            return new ActivityCBuilder(appComponent, activityRetainedCImpl);
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider implements Provider {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final int id;

            public SwitchingProvider(AppComponentImpl appComponent,
                              ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0: 
                    return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    // Only id 0 exists; any other id throws AssertionError.
                    default: throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Singleton root; it holds no bindings of its own and only creates retained-component
     * builders.
     */
    public static final class AppComponentImpl extends App_HiltComponents.SingletonC {
        /**
         * Self-reference passed to child builders so they can keep a pointer to the root.
         */
        public final AppComponentImpl appComponent = this;

        public AppComponentImpl() {
        }

        @Override
        public void injectApp(App injectedArg) {
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder per call; each builder needs its SavedStateHandleHolder set before
            // build().
            return new ActivityRetainedCBuilder(appComponent);
        }
    }
}
