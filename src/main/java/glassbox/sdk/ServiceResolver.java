/*
 * Chooses which Service class runs background work. collectServices builds an ordered list of
 * candidates: a job service loaded by reflection comes first, but only when requested and
 * registered, and BackgroundJob comes last. findAvailableService returns the first candidate that
 * the PackageManager can resolve and caches it for later calls.
 */
package glassbox.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.reflect2.ReflectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class ServiceResolver {
   public static final Logger LOGGER = LoggerFactory.getLogger(ServiceResolver.class);
   public final Collection<Class<? extends Service>> candidateServices;
   public final Context context;
   public Class<? extends Service> serviceClass;

   public ServiceResolver(Context context, Collection<Class<? extends Service>> services) {
      this.context = context;
      // A null collection becomes an empty list, and findAvailableService then returns null.
      this.candidateServices = (Collection<Class<? extends Service>>)(services == null ? Collections.emptyList() : services);
   }

   // Loads the optional job service class by name; returns null when it is not usable.
   public static Class<? extends Service> loadExtendedJobService() {
      try {
         Class serviceClass = (Class<? extends Service>) ReflectUtils.forName("brinoria.g51743671.se3c65e91.v9182ce54");
         return serviceClass;
      } catch (ClassNotFoundException e) {
         LOGGER.log('e', "Failed obtaining class GlassboxJobX", e, new Object[0]);
      } catch (ClassCastException e) {
         LOGGER.log('e', "Unexpected error, attempted extraction of GlassboxJobX and got something else", e, new Object[0]);
      } catch (NoClassDefFoundError e) {
         LOGGER.log('e', "Failed obtaining class GlassboxJobX", e, new Object[0]);
      } catch (VerifyError e) {
         LOGGER.log('e', "Could not verify GlassboxJobX", e, new Object[0]);
      }

      return null;
   }

   public static Collection<Class<? extends Service>> collectServices(Context context, boolean includeExtended) {
      ArrayList services = new ArrayList();
      Class extendedService;
      if (includeExtended) {
         extendedService = loadExtendedJobService();
      } else {
         extendedService = null;
      }

      // The loaded class is added only if the manifest also registers it, so an unregistered class
      // never reaches the candidate list.
      if (extendedService != null && isServiceAvailable(extendedService, context.getPackageManager(), context)) {
         services.add(extendedService);
      }

      // BackgroundJob always comes last, so it serves as the fallback.
      services.add(BackgroundJob.class);
      return services;
   }

   public static boolean isServiceAvailable(Class<? extends Service> service, PackageManager packageManager, Context context) {
      boolean available = false;

      try {
         // A service counts as available when at least one service matches an explicit Intent for
         // its class. Any exception is logged and reported as unavailable.
         available = packageManager.queryIntentServices(new Intent(context, service), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
      } catch (Exception e) {
         LOGGER.log('e', "Exception when trying to verify existence of service %s", e, new Object[]{service});
      }

      return available;
   }

   public Class<? extends Service> findAvailableService() {
      // Only a found class is cached. A null result is not stored, so later calls scan the
      // candidates again.
      if (this.serviceClass != null) {
         return this.serviceClass;
      } else {
         PackageManager packageManager = this.context.getPackageManager();
         Iterator iterator = this.candidateServices.iterator();

         Class candidate;
         // The loop advances until a candidate resolves or the iterator runs out. For example,
         // with [X, BackgroundJob] where X is not registered, BackgroundJob is returned and
         // cached.
         do {
            if (!iterator.hasNext()) {
               candidate = null;
               return candidate;
            }

            candidate = (Class)iterator.next();
         } while(!isServiceAvailable(candidate, packageManager, this.context));

         this.serviceClass = candidate;
         return candidate;
      }
   }
}
