/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex, then
 * onCreate stores the static instance, configures and initializes Parse with a custom OkHttp
 * client, registers the model subclasses and sets a default ACL. It then installs a default-font
 * interceptor for view inflation, obtains the Remote Config singleton and picks the UI language
 * from the device locale.
 */
package com.selvelin.partner;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.selvelin.partner.common.Keys;
import com.selvelin.partner.extensions.SecurityExtensionsKt;
import com.selvelin.partner.models.CallRequest;
import com.selvelin.partner.models.CustomerService;
import com.selvelin.partner.models.Earning;
import com.selvelin.partner.models.OptionItemInventory;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.Partner;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;
import com.selvelin.partner.models.ProductInventory;
import com.selvelin.partner.models.Profile;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppApplication extends Application {
  /**
   * Assigned in onCreate, so it stays null until the Application has been created.
   */
  public static AppApplication instance;
  /**
   * Replaced in onCreate: a device language of "en" (any case) gives "en", and any other language,
   * such as "fr", gives "es".
   */
  public static String language = "es";

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so classes from secondary dex files can already load when onCreate
    // starts.
    MultiDex.install(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;

    startParse();

    // Inflated views use this font asset unless they set the fontPath attribute.
    CalligraphyConfig config = new CalligraphyConfig.Builder().setDefaultFontPath("fonts/GothamHTF-Book.otf").setFontAttrId(R.attr.fontPath).build();
    CalligraphyInterceptor interceptor = new CalligraphyInterceptor(config);
    ViewPump.init(ViewPump.builder().addInterceptor(interceptor).build());

    // Only obtains the singleton; nothing is fetched or activated here.
    FirebaseRemoteConfig.getInstance();

    String deviceLanguage = Locale.getDefault().getLanguage();
    if (deviceLanguage.equalsIgnoreCase("en")) {
      language = "en";
    }
    else {
      language = "es";
    }
  }

  private void startParse() {
    Parse.Configuration.Builder builder = new Parse.Configuration.Builder(this);
    builder.applicationId(Keys.INSTANCE.applicationId());
    builder.clientKey(Keys.INSTANCE.clientKey());
    builder.server(Keys.INSTANCE.parseDomainValue());

    OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
    // Requests allow up to 120 seconds between reads before timing out.
    okhttpBuilder.readTimeout(120L, TimeUnit.SECONDS);
    SecurityExtensionsKt.setSecurityConfig(okhttpBuilder);

    builder.clientBuilder(okhttpBuilder);

    Parse.initialize(builder.build());

    ParseObject.registerSubclass(Order.class);
    ParseObject.registerSubclass(Partner.class);
    ParseObject.registerSubclass(Profile.class);
    ParseObject.registerSubclass(PartnerUser.class);
    ParseObject.registerSubclass(PartnerLocation.class);
    ParseObject.registerSubclass(ProductInventory.class);
    ParseObject.registerSubclass(OptionItemInventory.class);
    ParseObject.registerSubclass(Earning.class);
    ParseObject.registerSubclass(CallRequest.class);
    ParseObject.registerSubclass(CustomerService.class);

    // New objects get public read and no public write; passing true also gives the current user
    // access to objects they create.
    ParseACL defaultACL = new ParseACL();
    defaultACL.setPublicReadAccess(true);
    defaultACL.setPublicWriteAccess(false);
    ParseACL.setDefaultACL(defaultACL, true);
  }
}
