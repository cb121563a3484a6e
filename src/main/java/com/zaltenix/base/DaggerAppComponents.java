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
import com.zaltenix.ui.chat.viewmodel.ChatInputGuard;
import com.zaltenix.ui.chat.viewmodel.ChatMediaGuard;
import com.zaltenix.ui.chat.viewmodel.ChatSendGuard;
import com.zaltenix.ui.chat.viewmodel.ChatViewModel;
import com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel;
import com.zaltenix.ui.connect.ConnectGuard;
import com.zaltenix.ui.connect.ConversationViewModel;
import com.zaltenix.ui.create.CreateAgentActivity;
import com.zaltenix.ui.create.viewmodel.CreateAvatarGuard;
import com.zaltenix.ui.create.viewmodel.CreateHobbyGuard;
import com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel;
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel;
import com.zaltenix.ui.create.viewmodel.CreateSubmitGuard;
import com.zaltenix.ui.create.viewmodel.CreateTitleGuard;
import com.zaltenix.ui.create.viewmodel.CreateViewModel;
import com.zaltenix.ui.create.viewmodel.SpeechViewModel;
import com.zaltenix.ui.discover.DiscoverGuard;
import com.zaltenix.ui.discover.DiscoverViewModel;
import com.zaltenix.ui.home.viewmodel.HomeGuard;
import com.zaltenix.ui.home.viewmodel.HomeViewModel;
import com.zaltenix.ui.login.LoginActivity;
import com.zaltenix.ui.login.LoginGuard;
import com.zaltenix.ui.login.LoginViewModel;
import com.zaltenix.ui.login.SettingHobbyActivity;
import com.zaltenix.ui.login.SettingHobbyGuard;
import com.zaltenix.ui.login.SettingHobbyViewModel;
import com.zaltenix.ui.me.EditInfoActivity;
import com.zaltenix.ui.me.FeatureGate;
import com.zaltenix.ui.me.FeatureToggle;
import com.zaltenix.ui.me.MeViewModel;
import com.zaltenix.ui.me.PersonalDetailsActivity;
import com.zaltenix.ui.me.PersonalDetailsModel;
import com.zaltenix.ui.me.member.MemberActivity;
import com.zaltenix.ui.me.member.MemberFeatureToggle;
import com.zaltenix.ui.me.member.MemberViewModel;
import com.zaltenix.ui.me.setting.CancelAccountActivity;
import com.zaltenix.ui.me.setting.SettingActivity;
import com.zaltenix.ui.me.setting.SettingFeatureToggle;
import com.zaltenix.ui.me.setting.SettingViewModel;
import com.zaltenix.utils.manager.SpeechRecognizerHelper;
import com.zaltenix.viewmodel.MainGuard;
import com.zaltenix.viewmodel.MainViewModel;

import java.util.Collections;
import java.util.Map;

public abstract class DaggerAppComponents {

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {

        public AppComponentBuilder() {
        }

        // The module is only null-checked; the component does not keep it.
        public AppComponentBuilder applicationContextModule(z4.a_2 applicationContextModule) {
            b5.e_2.b(applicationContextModule);
            return this;
        }

        public f4.f build() {
            return new AppComponentImpl();
        }
    }

    public static final class ActivityRetainedCBuilder implements w4.b_2 {
        public final AppComponentImpl appComponent;
        public y4.f applicationContextModule;

        public ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedCBuilder a(y4.f applicationContextModule) {
            this.applicationContextModule = (y4.f) b5.e_2.b(applicationContextModule);
            return this;
        }

        @Override
        public f4.e_2 build() {
            b5.e_2.a(applicationContextModule, y4.f.class);
            return new ActivityRetainedCImpl(appComponent, applicationContextModule);
        }
    }

    public static final class ActivityCBuilder implements w4.a_2 {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public Activity activity;

        public ActivityCBuilder(AppComponentImpl appComponent, ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder a(final Activity activity) {
            this.activity = (Activity) b5.e_2.b(activity);
            return this;
        }

        @Override
        public f4.d_2 build() {
            b5.e_2.a(activity, Activity.class);
            return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
        }
    }

    public static final class ViewModelCBuilder implements w4.c {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public SavedStateHandle savedStateHandle;
        public t4.c viewModelLifecycle;

        public ViewModelCBuilder(AppComponentImpl appComponent,
                                  ActivityRetainedCImpl activityRetainedCImpl) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder a(t4.c viewModelLifecycle) {
            this.viewModelLifecycle = (t4.c) b5.e_2.b(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelCBuilder b(SavedStateHandle handle) {
            this.savedStateHandle = (SavedStateHandle) b5.e_2.b(handle);
            return this;
        }

        @Override
        public f4.g build() {
            b5.e_2.a(savedStateHandle, SavedStateHandle.class);
            b5.e_2.a(viewModelLifecycle, t4.c.class);
            return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    public static final class ViewModelCImpl extends f4.g {
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ViewModelCImpl viewModelCImpl = this;
        public b5.f agentRepository;
        public b5.f agentViewModel;
        public b5.f utilsManager;
        public b5.f chatRepository;
        public b5.f chatViewModel;
        public b5.f conversationRepository;
        public b5.f conversationViewModel;
        public b5.f createRepository;
        public b5.f createPartnerBasicInformationViewModel;
        public b5.f createPartnerImageViewModel;
        public b5.f createViewModel;
        public b5.f discoverRepository;
        public b5.f discoverViewModel;
        public b5.f homeRepository;
        public b5.f homeViewModel;
        public b5.f loginRepository;
        public b5.f loginViewModel;
        public b5.f mainRepository;
        public b5.f mainViewModel;
        public b5.f meViewModel;
        public b5.f memberViewModel;
        public b5.f mineChatSettingViewModel;
        public b5.f personalDetailsModel;
        public b5.f settingHobbyViewModel;
        public b5.f settingViewModel;
        public b5.f speechViewModel;

        public ViewModelCImpl(AppComponentImpl appComponent,
                               ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
                               t4.c viewModelLifecycleParam) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        // Repositories are scoped to this component; view models are created on each request.
        public final void initialize(final SavedStateHandle savedStateHandleParam,
                                final t4.c viewModelLifecycleParam) {
            this.agentRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 1));
            this.agentViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
            this.utilsManager = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 3));
            this.chatRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 4));
            this.chatViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 2);
            this.conversationRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 6));
            this.conversationViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 5);
            this.createRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 8));
            this.createPartnerBasicInformationViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 7);
            this.createPartnerImageViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 9);
            this.createViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 10);
            this.discoverRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 12));
            this.discoverViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 11);
            this.homeRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 14));
            this.homeViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 13);
            this.loginRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 16));
            this.loginViewModel = new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 15);
            this.mainRepository = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, viewModelCImpl, 18));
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
        public Map a() {
            return b5.c.a(b5.d_2.b(17).c(LazyClassKeyProvider.j, agentViewModel).c(LazyClassKeyProvider.l, chatViewModel).c(LazyClassKeyProvider.a, conversationViewModel).c(LazyClassKeyProvider.i, createPartnerBasicInformationViewModel).c(LazyClassKeyProvider.g, createPartnerImageViewModel).c(LazyClassKeyProvider.f, createViewModel).c(LazyClassKeyProvider.b, discoverViewModel).c(LazyClassKeyProvider.d, homeViewModel).c(LazyClassKeyProvider.q, loginViewModel).c(LazyClassKeyProvider.p, mainViewModel).c(LazyClassKeyProvider.h, meViewModel).c(LazyClassKeyProvider.e, memberViewModel).c(LazyClassKeyProvider.o, mineChatSettingViewModel).c(LazyClassKeyProvider.k, personalDetailsModel).c(LazyClassKeyProvider.n, settingHobbyViewModel).c(LazyClassKeyProvider.c, settingViewModel).c(LazyClassKeyProvider.m, speechViewModel).a());
        }

        @Override
        public Map b() {
            return Collections.emptyMap();
        }

        // View model class names used as map keys.
        public abstract static class LazyClassKeyProvider {
            public static String a = "com.zaltenix.ui.connect.ConversationViewModel";

            public static String b = "com.zaltenix.ui.discover.DiscoverViewModel";

            public static String c = "com.zaltenix.ui.me.setting.SettingViewModel";

            public static String d = "com.zaltenix.ui.home.viewmodel.HomeViewModel";

            public static String e = "com.zaltenix.ui.me.member.MemberViewModel";

            public static String f = "com.zaltenix.ui.create.viewmodel.CreateViewModel";

            public static String g = "com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel";

            public static String h = "com.zaltenix.ui.me.MeViewModel";

            public static String i = "com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel";

            public static String j = "com.zaltenix.ui.chat.viewmodel.AgentViewModel";

            public static String k = "com.zaltenix.ui.me.PersonalDetailsModel";

            public static String l = "com.zaltenix.ui.chat.viewmodel.ChatViewModel";

            public static String m = "com.zaltenix.ui.create.viewmodel.SpeechViewModel";

            public static String n = "com.zaltenix.ui.login.SettingHobbyViewModel";

            public static String o = "com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel";

            public static String p = "com.zaltenix.viewmodel.MainViewModel";

            public static String q = "com.zaltenix.ui.login.LoginViewModel";
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider implements b5.f {
            public final AppComponentImpl appComponent;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final ViewModelCImpl viewModelCImpl;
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
                switch (id) {
                    case 0: 
                    return new AgentViewModel((ApiRepository) viewModelCImpl.agentRepository.get());

                    case 1: 
                    return new ApiRepository();

                    case 2: 
                    return new ChatViewModel((SpeechRecognizerHelper) viewModelCImpl.utilsManager.get(), (ChatRepository) viewModelCImpl.chatRepository.get());

                    case 3: 
                    return new SpeechRecognizerHelper();

                    case 4: 
                    return new ChatRepository();

                    case 5: 
                    return new ConversationViewModel((ConversationRepository) viewModelCImpl.conversationRepository.get());

                    case 6: 
                    return new ConversationRepository();

                    case 7: 
                    return new CreatePartnerBasicInformationViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 8: 
                    return new CreateRepository();

                    case 9: 
                    return new CreatePartnerImageViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 10: 
                    return new CreateViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    case 11: 
                    return new DiscoverViewModel((MateRepository) viewModelCImpl.discoverRepository.get());

                    case 12: 
                    return new MateRepository();

                    case 13: 
                    return new HomeViewModel((CacheRepository) viewModelCImpl.homeRepository.get());

                    case 14: 
                    return new CacheRepository();

                    case 15: 
                    return new LoginViewModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 16: 
                    return new UserRepository();

                    case 17: 
                    return new MainViewModel((MemberRepository) viewModelCImpl.mainRepository.get());

                    case 18: 
                    return new MemberRepository();

                    case 19: 
                    return new MeViewModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 20: 
                    return new MemberViewModel((MemberRepository) viewModelCImpl.mainRepository.get());

                    case 21: 
                    return new MineChatSettingViewModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 22: 
                    return new PersonalDetailsModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 23: 
                    return new SettingHobbyViewModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 24: 
                    return new SettingViewModel((UserRepository) viewModelCImpl.loginRepository.get());

                    case 25: 
                    return new SpeechViewModel((CreateRepository) viewModelCImpl.createRepository.get());

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    public static final class ActivityCImpl extends f4.d_2 {
        public final ActivityCImpl activityCImpl = this;
        public final AppComponentImpl appComponent;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ActivityCImpl(AppComponentImpl appComponent,
                              ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.appComponent = appComponent;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public void a(CreateAgentActivity injectedArg) {
        }

        @Override
        public x4.a_2.b_2 b() {
            return x4.b_2.a(g(), new ViewModelCBuilder(appComponent, activityRetainedCImpl));
        }

        @Override
        public void c(CancelAccountActivity injectedArg) {
        }

        @Override
        public void d(MainActivity injectedArg) {
        }

        @Override
        public void e(EditInfoActivity injectedArg) {
        }

        @Override
        public void f(LoginActivity injectedArg) {
        }

        @Override
        public Map g() {
            return b5.c.a(b5.d_2.b(17).c(LazyClassKeyProvider.p, ChatSendGuard.isAllowed())
                    .c(LazyClassKeyProvider.i, ChatInputGuard.isAllowed()).c(LazyClassKeyProvider.l, ConnectGuard.isAllowed())
                    .c(LazyClassKeyProvider.g, CreateTitleGuard.isAllowed()).c(LazyClassKeyProvider.o, CreateHobbyGuard.isAllowed())
                    .c(LazyClassKeyProvider.e, CreateAvatarGuard.isAllowed()).c(LazyClassKeyProvider.j, DiscoverGuard.isAllowed())
                    .c(LazyClassKeyProvider.b, HomeGuard.isAllowed()).c(LazyClassKeyProvider.f, LoginGuard.isAllowed())
                    .c(LazyClassKeyProvider.q, MainGuard.isAllowed()).c(LazyClassKeyProvider.a, FeatureToggle.isEnabled())
                    .c(LazyClassKeyProvider.k, MemberFeatureToggle.isEnabled()).c(LazyClassKeyProvider.d, ChatMediaGuard.isAllowed())
                    .c(LazyClassKeyProvider.m, FeatureGate.isEnabled()).c(LazyClassKeyProvider.c, SettingHobbyGuard.isAllowed())
                    .c(LazyClassKeyProvider.n, SettingFeatureToggle.isEnabled()).c(LazyClassKeyProvider.h, CreateSubmitGuard.isAllowed()).a());
        }

        @Override
        public void h(AgentDetailsActivity injectedArg) {
        }

        @Override
        public void i(ChatActivity injectedArg) {
        }

        @Override
        public void j(SettingHobbyActivity injectedArg) {
        }

        @Override
        public void k(PersonalDetailsActivity injectedArg) {
        }

        @Override
        public void l(MemberActivity injectedArg) {
        }

        @Override
        public void m(SettingActivity injectedArg) {
        }

        @Override
        public void n(MineChatSettingActivity injectedArg) {
        }

        @Override
        public w4.c o() {
            return new ViewModelCBuilder(appComponent, activityRetainedCImpl);
        }

        // View model class names used as map keys.
        public abstract static class LazyClassKeyProvider {
            public static String p = "com.zaltenix.ui.chat.viewmodel.AgentViewModel";

            public static String i = "com.zaltenix.ui.chat.viewmodel.ChatViewModel";

            public static String l = "com.zaltenix.ui.connect.ConversationViewModel";

            public static String g = "com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel";

            public static String o = "com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel";

            public static String e = "com.zaltenix.ui.create.viewmodel.CreateViewModel";

            public static String j = "com.zaltenix.ui.discover.DiscoverViewModel";

            public static String b = "com.zaltenix.ui.home.viewmodel.HomeViewModel";

            public static String f = "com.zaltenix.ui.login.LoginViewModel";

            public static String q = "com.zaltenix.viewmodel.MainViewModel";

            public static String a = "com.zaltenix.ui.me.MeViewModel";

            public static String d = "com.zaltenix.ui.chat.viewmodel.MineChatSettingViewModel";

            public static String m = "com.zaltenix.ui.me.PersonalDetailsModel";

            public static String c = "com.zaltenix.ui.login.SettingHobbyViewModel";

            public static String k = "com.zaltenix.ui.me.member.MemberViewModel";

            public static String h = "com.zaltenix.ui.create.viewmodel.SpeechViewModel";

            public static String n = "com.zaltenix.ui.me.setting.SettingViewModel";
        }
    }

    public static final class ActivityRetainedCImpl extends f4.e_2 {
        public b5.f cacheProvider;
        public final ActivityRetainedCImpl activityRetainedCImpl = this;
        public final AppComponentImpl appComponent;

        public ActivityRetainedCImpl(AppComponentImpl appComponent,
                                      y4.f applicationContextModule) {
            this.appComponent = appComponent;
            initialize(applicationContextModule);
        }

        public final void initialize(final y4.f applicationContextModule) {
            this.cacheProvider = b5.b_2.a(new SwitchingProvider(appComponent, activityRetainedCImpl, 0));
        }

        @Override
        public t4.a_2 a() {
            return (t4.a_2) cacheProvider.get();
        }

        @Override
        public w4.a_2 b() {
            return new ActivityCBuilder(appComponent, activityRetainedCImpl);
        }

        // Creates the binding selected by id.
        public static final class SwitchingProvider implements b5.f {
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
                    return y4.c.a();

                    default: throw new AssertionError(id);
                }
            }
        }
    }

    public static final class AppComponentImpl extends f4.f {
        public final AppComponentImpl appComponent = this;

        public AppComponentImpl() {
        }

        @Override
        public void a(App injectedArg) {
        }

        @Override
        public w4.b_2 b() {
            return new ActivityRetainedCBuilder(appComponent);
        }
    }
}
