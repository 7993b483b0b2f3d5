/*
 * Declares the Dagger component tree behind the app's dependency injection. It is rooted in a
 * singleton component and nests activity-retained, activity, fragment, view, view-with-fragment,
 * ViewModel and service components beneath it. Each parent lists a small builder module whose
 * subcomponents attribute makes a child its subcomponent, and whose @Binds maps Hilt's generic
 * builder interface onto that child's own Builder. Hilt's component managers reach those builders
 * through the entry-point interfaces each component implements, so a child is always built from an
 * instance of its parent. Injector interfaces mixed into the activity and fragment components add
 * one inject method per listed screen type.
 */
package com.velnorix.dims;

import com.velnorix.common.di.AppModule;
import com.velnorix.dimsplus.dpactivity.BrandByGenericActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPAddDrug_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPArticleDetailsActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPArticlesListActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPDrugByClassActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPDrugByGenericActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPDrugByIndication_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPFavoriteArticlesActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPFavoriteGuidelineList_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPFavoriteInvestigationLocator_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPGenericActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPGenericDetailsActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPGuideLineListActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPGuidelineDetails_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPHerbalDetailsActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPHistory_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPHomeActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPInvestigationLocatorDetailsActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPInvestigationLocatorListActivity_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPMyProfile_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPPrescriptionList_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.DPRefundPolicy_GeneratedInjector;
import com.velnorix.dimsplus.dpactivity.SSLTransactionsHistory_GeneratedInjector;
import com.velnorix.dimsplus.dpfragment.DPHomeFragment_GeneratedInjector;
import com.velnorix.dimsplus.dpfragment.DPInternationalGuidelineList_GeneratedInjector;
import com.velnorix.dimsplus.dpfragment.DPNationalGuidlineFragment_GeneratedInjector;
import com.velnorix.dimsplus.viewModels.SSLTransactionsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MyApplication_HiltComponents {
  /**
   * The outer class only groups the nested types and is never instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC that Hilt keeps across configuration changes of an activity. Its two
   * builder modules make it the parent of both ActivityC and ViewModelC, so bindings installed
   * here are visible to activities and ViewModels alike. The SSLTransactionsViewModel key module
   * is installed at this level, while its binds module sits in ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SSLTransactionsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The builder that ActivityRetainedCBuilderModule binds to ActivityRetainedComponentBuilder;
    // it adds no methods of its own.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own, so it sees only bindings inherited from the
   * root.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Per-activity component, child of ActivityRetainedC and parent of FragmentC and ViewC. Each
   * injector interface it implements adds one inject method for one activity type, so a newly
   * injected activity needs its interface listed here. The unprefixed names resolve in this
   * package, while the DP ones are imported. The view-model factory entry points let an activity
   * obtain the default ViewModel factory backed by this tree.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      DrugByIndication_GeneratedInjector,
      DrugByPrescription_GeneratedInjector,
      DrugDetails_GeneratedInjector,
      EditMyProfile_GeneratedInjector,
      MainActivity_GeneratedInjector,
      PrivacyActivity_GeneratedInjector,
      BrandByGenericActivity_GeneratedInjector,
      DPAddDrug_GeneratedInjector,
      DPArticleDetailsActivity_GeneratedInjector,
      DPArticlesListActivity_GeneratedInjector,
      DPBrandDetailsActivity_GeneratedInjector,
      DPDrugByClassActivity_GeneratedInjector,
      DPDrugByGenericActivity_GeneratedInjector,
      DPDrugByIndication_GeneratedInjector,
      DPFavoriteArticlesActivity_GeneratedInjector,
      DPFavoriteGuidelineList_GeneratedInjector,
      DPFavoriteInvestigationLocator_GeneratedInjector,
      DPGenericActivity_GeneratedInjector,
      DPGenericDetailsActivity_GeneratedInjector,
      DPGuideLineListActivity_GeneratedInjector,
      DPGuidelineDetails_GeneratedInjector,
      DPHerbalDetailsActivity_GeneratedInjector,
      DPHistory_GeneratedInjector,
      DPHomeActivity_GeneratedInjector,
      DPInvestigationLocatorDetailsActivity_GeneratedInjector,
      DPInvestigationLocatorListActivity_GeneratedInjector,
      DPMyProfile_GeneratedInjector,
      DPPrescriptionList_GeneratedInjector,
      DPRefundPolicy_GeneratedInjector,
      SSLTransactionsHistory_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Per-fragment component and child of ActivityC, so fragments also see activity bindings; its
   * only module makes ViewWithFragmentC its child. HomeFragment's injector resolves in this
   * package, and the three DP fragment injectors are imported.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      HomeFragment_GeneratedInjector,
      DPHomeFragment_GeneratedInjector,
      DPInternationalGuidelineList_GeneratedInjector,
      DPNationalGuidlineFragment_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views attached directly to an activity; with no modules, it only
   * inherits bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC for views inside a fragment, so unlike ViewC it can also reach fragment
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, created per ViewModel. The Hilt factory module and the
   * SSLTransactionsViewModel binds module supply what ViewModelFactoriesEntryPoint exposes when a
   * ViewModel is built.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          SSLTransactionsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is built from a retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a fragment component hangs off its host activity's component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC beside the fragment builder, making ViewC a sibling of FragmentC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so ViewModel components share the retained scope rather than a
   * single activity instance.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services have no activity parent.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed only in FragmentC.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
