/*
 * Picks one location provider at startup and routes location requests to it. init asks the package
 * manager for services that answer the "cake.map.module" action and keeps only those declared in
 * this app's own package. Each is instantiated by class name through reflection, and the first
 * whose isEnabled returns true is stored in the static module field. Otherwise the last
 * default-flagged candidate seen is used. getCurrentLocation forwards to that module, so init must
 * run first; until then, or when nothing matched, the callback receives null.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.model.chat.RCSLocation;

import java.util.List;

public class MapManager {
	/**
	 * Shared by all callers; set only by init and read by getCurrentLocation and getModule.
	 */
	private static CakeLocationModule module;
	
	public static void init(Context context){
    	Intent intent = new Intent("cake.map.module");
    	String packageName = context.getPackageName();
    	List<ResolveInfo> services=context.getPackageManager().
    		queryIntentServices(intent, 0);
    	if (services!=null){
    		CakeLocationModule defModule=null;
    		for(ResolveInfo reInfo : services) {
    			if(!packageName.equals(reInfo.serviceInfo.packageName))
    				continue;
				CakeLocationModule cakeMap = createModule(reInfo.serviceInfo.name);
    			if(cakeMap==null)
    				continue;
    			Trace.T("Map Name:"+cakeMap.getModuleName(context));
    			if(cakeMap.isDefaultModule()){
    				defModule = cakeMap;
    			}
    			
    			if(cakeMap.isEnabled(context)){
    				module = cakeMap;
    				break;
    			}
    		}
    		// The default-flagged candidate takes over only when no module is set yet.
    		if(module==null)
    			module = defModule;
    		if(module!=null)
    			module.init(context);
    	}
    }
    
    /**
     * The named class needs a public no-argument constructor. A missing class, or one that cannot
     * be instantiated, is printed and turns into null, which init skips.
     */
    private static CakeLocationModule createModule(String serviceName){
    	try {
			Class<?> c = Class.forName(serviceName);
			return (CakeLocationModule) c.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public static void getCurrentLocation(Context ctx, GetLocationCallback tlc){
    	if(module!=null){
    		module.getCurrentLocation(ctx, tlc);
    	}else if(tlc!=null){
    		// A null callback is tolerated, and without a module nothing else happens.
    		tlc.onResult(null);
    	}
    }
    
    public static CakeLocationModule getModule() {
		return module;
	}

	public static interface GetLocationCallback{
    	public void onResult(RCSLocation rcsLocation);
    }

	public static interface CakeLocationModule{
		public void init(Context ctx);
		
		public String getModuleName(Context ctx);
		
		public boolean isEnabled(Context ctx);
		
		public boolean isDefaultModule();
		
		public void getCurrentLocation(Context ctx, GetLocationCallback resultCallback);
	}
	
	public static class PlaceInfo{
		public String city;
		public double latitude;
		public double longitude;
		public String title;
		public String snippet;
	}
}
