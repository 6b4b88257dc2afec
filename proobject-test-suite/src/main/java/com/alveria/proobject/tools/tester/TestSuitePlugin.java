/*
 * Acts as the plug-in's activator and shared service point: it keeps itself in a static singleton,
 * loads an optional resource bundle, registers the icon set in the image registry and hands out
 * lazily created form colors. AbstractUIPlugin calls initializeImageRegistry the first time
 * getImageRegistry is used, so getImage and getModelImage depend on that hook having registered
 * the keys. Form colors are created on the first request that supplies a display and are disposed
 * in stop. getModelImage maps test tree model objects to the registered icons.
 */
package com.alveria.proobject.tools.tester;

import com.alveria.proobject.tools.tester.ui.editor.model.TestCaseModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestOperationModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteModel;
import com.alveria.proobject.tools.tester.ui.editor.model.TestSuiteRootModel;
import com.alveria.proobject.tools.tester.util.ColorManager;
import com.alveria.proobject.tools.tester.util.PluginUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TestSuitePlugin extends AbstractUIPlugin {

	public final static String PLUGIN_ID = "com.alveria.proobject.tools.probuilder.tester";

	//Config Plugin ID
	public final static String CONFIG_PLUGIN_ID = PLUGIN_ID + ".config";

	/**
	 * Set both in the constructor and in start; getDefault returns null until the framework has
	 * created the plug-in.
	 */
	private static TestSuitePlugin plugin;
	private ResourceBundle resourceBundle;
	private ColorManager colorManager = new ColorManager();
	/**
	 * Created lazily by getFormColors and released in stop.
	 */
	private FormColors formColors;

	public final static String IMG_FORM_BG = "formBg";
	
	public final static String IMG_LARGE = "large";
	public final static String IMG_HORIZONTAL = "horizontal";
	public final static String IMG_VERTICAL = "vertical";
	public final static String IMG_SAMPLE = "sample";
	public final static String IMG_WIZBAN = "wizban";
	
	public final static String IMG_LINKTO_HELP = "linkto_help";
	public final static String IMG_HELP_TOPIC = "help_topic";
	public final static String IMG_CLOSE = "close";
	public final static String SVC_OBJECT = "svc_object";
	public final static String BIZ_OBJECT = "biz_object";
	public final static String DATA_OBJECT = "data_object";
	public final static String JOB_OBJECT = "job_object";
	
	public final static String ERROR = "error";
			
	public final static String PERSIST = "persist";
	public final static String VIEW = "view";
	public final static String EXECUTE = "execute";
	public final static String DEBUGEXC = "debug_exc";
	
	/**
	 * This key and the TR_ keys equal their icon file names, but they are still only registry
	 * keys.
	 */
	public final static String RUNEXC= "run_exc.gif";
	
	//test result tree icons
	public final static String TR_CATEGORY = "tr_category.gif";
	public final static String TR_FUNCTION  = "tr_function.gif";
	public final static String TR_SMSWORK  = "tr_smswork.gif";
	public final static String TR_PROFRAME = "tr_proframe.gif";
	
	public TestSuitePlugin() {
		super();
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.alveria.proobject.tools.tester.TestSuitePluginResources");
		} 
		catch (MissingResourceException e) {
			// A missing bundle is tolerated; the field stays null and getResourceString then
			// returns keys unchanged.
			resourceBundle = null;
		}
	}

	/**
	 * Each entry maps a registry key to a file under the bundle's icons folder; a key whose file
	 * cannot be found is never registered, so getImage returns null for it.
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		registerImage(registry, IMG_FORM_BG, "form_banner.gif");
		registerImage(registry, IMG_LARGE, "large_image.gif");
		registerImage(registry, IMG_HORIZONTAL, "th_horizontal.gif");
		registerImage(registry, IMG_VERTICAL, "th_vertical.gif");
		registerImage(registry, IMG_SAMPLE, "sample.gif");
		registerImage(registry, IMG_WIZBAN, "newprj_wiz.gif");
		registerImage(registry, IMG_LINKTO_HELP, "linkto_help.gif");
		registerImage(registry, IMG_HELP_TOPIC, "help_topic.gif");
		registerImage(registry, IMG_CLOSE, "close_view.gif");
		registerImage(registry, SVC_OBJECT, "svc_object.gif");
		registerImage(registry, BIZ_OBJECT, "biz_object.gif");
		registerImage(registry, DATA_OBJECT, "data_object.gif");
		registerImage(registry, JOB_OBJECT, "bat_object.gif");
		registerImage(registry, PERSIST, "persist.gif");
		registerImage(registry, VIEW, "view.gif");
		registerImage(registry, EXECUTE, "execute.gif");
		registerImage(registry, DEBUGEXC, "debug_exc.gif");
		registerImage(registry, RUNEXC, "run_exc.gif");
		registerImage(registry, ERROR, "error_16.gif");
		registerImage(registry, TR_CATEGORY, "tr_category.gif");
		registerImage(registry, TR_SMSWORK, "tr_smswork.gif");
		registerImage(registry, TR_FUNCTION, "tr_function.gif");
		registerImage(registry, TR_PROFRAME, "tr_proframe.gif");			
	}
	
	private void registerImage(ImageRegistry registry, String key, String fileName){
		try {
			// find resolves the path relative to this plug-in's bundle and gives null when the
			// file is absent; any other failure is swallowed so one bad icon does not stop the
			// rest.
			URL url = find(new Path("icons/" + fileName));
			if(url != null) {
				registry.put(key, ImageDescriptor.createFromURL(url));
			}
		}
		catch (Exception e) {
		}
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Reassigned here so the singleton points at the started instance.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Colors are disposed first; the finally block makes the superclass stop even if disposal
		// throws.
		try {
			if (formColors != null) {
				formColors.dispose();
				formColors = null;
			}
		}
		finally {
			super.stop(context);
		}
	}
	
	public static TestSuitePlugin getDefault() {
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static IPath getBundleLocation() {
		return PluginUtils.getPluginLocation(PLUGIN_ID);
	}

	public static String getResourceString(String key) {
		// Reads the singleton, so the plug-in must exist; falls back to the key itself both when
		// no bundle was loaded and when the key is absent.
		ResourceBundle bundle = TestSuitePlugin.getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} 
		catch (MissingResourceException e) {
			return key;
		}
	}
	
	public static IPath getEclipseHomePath() throws Exception {
		try {
			// platform:/base/ is resolved to the installation directory; e.g. a base of
			// file:/opt/ide/ yields the path /opt/ide once any trailing slash is removed.
			URL baseURL =  FileLocator.resolve(new URL("platform:/base/"));
			String value = new File(baseURL.getPath()).getAbsolutePath();
			if(value.endsWith("/"))
				value = value.substring(0,value.length()-1);
			
			return new Path(value);
		}
		catch (IOException e) {
			// Read failures are rethrown as a plain Exception wrapping the IOException.
			throw new Exception(e);
		}	
	}

	public FormColors getFormColors(Display display) {
		// The first caller's display fixes the colors for the plug-in's lifetime; markShared flags
		// the instance as shared between form toolkits, and this class disposes it in stop.
		if (formColors == null) {
			formColors = new FormColors(display);
			formColors.markShared();
		}
		return formColors;
	}

    public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
    
    public Image getImage(String key) {
    	return getImageRegistry().get(key);
    }
    
    public ImageDescriptor getImageDescriptor(String key) {
        return getImageRegistry().getDescriptor(key);
    }
    
    public ColorManager getColorManager() {
		return colorManager;
	}
    
	//test tree view icon
	public Image getModelImage(Object element) {	    
		// Types are tested in order and the first match wins; null, unknown objects and operations
		// of other types get no icon.
		if (element instanceof TestSuiteRootModel)
			return TestSuitePlugin.getDefault().getImage(TR_PROFRAME);
		if (element instanceof TestSuiteModel)
			return TestSuitePlugin.getDefault().getImage(TR_CATEGORY);
		if (element instanceof TestCaseModel)
			return TestSuitePlugin.getDefault().getImage(TR_SMSWORK);
		
		if (element instanceof TestOperationModel)
		{
			TestOperationModel operationModel = (TestOperationModel)element;
			// Service and business operations, told apart by their type string, reuse the
			// SVC_OBJECT and BIZ_OBJECT icons.
			if ("SVC_OPERATION".equals(operationModel.getOperationType()))
				return TestSuitePlugin.getDefault().getImage(SVC_OBJECT);
			
			if ("BIZ_OPERATION".equals(operationModel.getOperationType()))
				return TestSuitePlugin.getDefault().getImage(BIZ_OBJECT);
		}
		
		return null;
	}
}
