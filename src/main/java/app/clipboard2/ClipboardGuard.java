/*
 * Puts dynamic proxies in front of the process's clipboard binder interface and, when
 * ClipboardBridge reports the vendor clipboard service, in front of that service and its extended
 * variant. Clip text passed to named write methods is encrypted by NativeBridge.crypt, and clip
 * text returned from named read methods is decrypted. init sets the initialised flag and hooks the
 * application context, then the current activity; reinstallForActivity repeats this per activity,
 * but only in the per-context mode. Each CryptoInvocationHandler sends data through transformData,
 * which picks a converter by runtime type, and every converter ends in transformText, whose output
 * also depends on the two static flags.
 */
package app.clipboard2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.IClipboard;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardService;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataHtml;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.samsung.android.content.clipboard.data.SemClipData;
import com.samsung.android.content.clipboard.data.SemTextClipData;

import app.AppContextHolder;
import app.AppUtils;
import app.ReflectionUtils;
import app.bootstrap.ActivityTracker;
import app.bootstrap.NativeBridge;
import app.reflect.ReflectionAccess;
import app.strings.StringDecoder;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClipboardGuard {

    /**
     * Set by init before any hook is installed; reinstallForActivity does nothing while it is
     * false.
     */
    private static boolean initialised = false;
    /**
     * Set to the negation of allowNonEncryptedPaste's argument; when true, decrypted reads are
     * marked or rejected in transformText.
     */
    private static boolean disable_paste_non_encrypted_data = false;
    /**
     * Once set, transformText returns one fixed string in both directions, even for null input,
     * because this check comes before the null check.
     */
    private static boolean block_clipboard = false;

    /**
     * getDeclaredField searches only the item's own runtime class, not its superclasses. The
     * method returns false for a null item, for an empty name, or for any exception during lookup
     * or assignment, so callers learn only whether the write happened.
     */
    private static boolean setItemField(ClipData.Item item, String fieldName, String value) {
        if (null == item) return false;

        if (fieldName.isEmpty())
            return false;

        try {
            // Get the private field
            java.lang.reflect.Field field = item.getClass().getDeclaredField(fieldName);

            // Open read/write
            field.setAccessible(true);

            field.set(item, value);
        } catch (IllegalAccessException e) {
            return false;
        } catch (NoSuchFieldException e) {
            return false;
        }catch (Exception e){
            return  false;
        }

        return true;
    }

    /**
     * A Text entry whose GetFomat is not 2 yields one fixed decoded string. Any other entry type,
     * or a null text, yields a second fixed string, so the content of unsupported entries is
     * replaced rather than passed on.
     */
    private static CharSequence coerceToText(ClipboardData data){
        CharSequence newText = null;
        if( data instanceof  ClipboardDataText){
            if( 2 != data.GetFomat())
                return  StringDecoder.decryptStringChecked("5220");
            ClipboardDataText textData = (ClipboardDataText)data;
            newText = textData.GetText();
        }else if( data instanceof  ClipboardDataHtml){
            newText = ((ClipboardDataHtml)data).getPlainText();
        }

        if( null != newText){
            return  newText;
        }else{
            return  StringDecoder.decryptStringChecked("5221");
        }
    }
    public static void allowNonEncryptedPaste(boolean allow){
        disable_paste_non_encrypted_data = !allow;
    }

    public static void init() {
        initialised = true;
        try {
            installHooks();

            // Hooking the activity after the application context gives an activity already on
            // screen its own proxy in the per-context mode; in other modes reinstallForActivity
            // returns at once.
            if (ActivityTracker.getCurrentActivity() != null) {
                reinstallForActivity(ActivityTracker.getCurrentActivity());
            }
        } catch (Throwable t) {
            throw new RuntimeException(StringDecoder.decryptStringChecked("5231"));
        }
    }

    /**
     * encrypted selects the direction passed to NativeBridge.crypt. Text that is empty after
     * trimming comes back unchanged without reaching native code, and a null result from crypt
     * also leaves the text unchanged.
     */
    private static String transformText(CharSequence old, boolean encrypted){
        if(block_clipboard)
            return StringDecoder.decryptStringChecked("5229");
        if(null == old)
            return null;
        if(old.toString().trim().isEmpty()){
            return old.toString();
        }

        // getBytes and the new String calls below both use the platform default charset.
        byte[] oldBuf = old.toString().getBytes();
        byte[] newBuf = NativeBridge.crypt(oldBuf, oldBuf.length, encrypted);
        if(null == newBuf){
            return old.toString();
        }


        // This applies only to reads when non-encrypted paste is disabled: text that crypt changed
        // is kept with a fixed suffix appended, while unchanged text must pass the byte check
        // below.
        if(!encrypted && disable_paste_non_encrypted_data){
            if( !old.toString().equals(new String(newBuf))){
                newBuf = (new String(newBuf) + StringDecoder.decryptStringChecked("5230")).getBytes();

            }
            else{
                // Reject data whose tail has no null byte
                if( newBuf.length < 4 ) {
                    return StringDecoder.decryptStringChecked("5229");
                }
                // The indexes come from the input length. For an unchanged 10-byte result, bytes 6
                // to 9 are checked, and a single zero among them lets the text through.
                if( newBuf[oldBuf.length-1] != 0 && newBuf[oldBuf.length-2] != 0 &&
                        newBuf[oldBuf.length-3] != 0 && newBuf[oldBuf.length-4] != 0) {
                    return StringDecoder.decryptStringChecked("5229");
                }
            }
        }

        // Return the transformed text
        return new String(newBuf);
    }

    public static void blockClipboard(){
    	block_clipboard = true;
    }

    private static void installHooks() throws IllegalAccessException {
        installHooks(AppContextHolder.get());
    }

    private static void installHooks(Context applicationContext) throws IllegalAccessException {
        if (applicationContext == null) {
            return;
        }

        // Before getClipboard below reads the interface to wrap, the stored clipboard is set to
        // null and the manager is asked for the primary clip.
        if (!AppUtils.isOreoOrLater() || ClipboardBridge.useGlobalClipboardHook()) {
        	ClipboardBridge.setClipboard(applicationContext, null);
        	ClipboardBridge.getClipboardManager(applicationContext).getPrimaryClip();
        }
        
        IClipboard originalClipboard = ClipboardBridge.getClipboard(applicationContext);
        // Only ClipData arguments of one named write method and ClipData results of one named read
        // method are converted; every other call goes straight to the original interface.
        IClipboard modifiedClipboard = (IClipboard) Proxy.newProxyInstance(
                IClipboard.class.getClassLoader(),
                new Class<?>[]{IClipboard.class},
                new CryptoInvocationHandler<IClipboard>(originalClipboard,
                		Arrays.asList(new Class[]{ClipData.class}),
                        Arrays.asList(new String[]{StringDecoder.decryptStringChecked("5222")}),
                        Arrays.asList(new String[]{StringDecoder.decryptStringChecked("5223")})
                        ));

        ClipboardBridge.setClipboard(applicationContext, modifiedClipboard);

        if(ClipboardBridge.isSamsungDevice()){
        	installSamsungService(applicationContext);
        }
    }

    /**
     * The activity is used as the context whose clipboard gets wrapped. An IllegalAccessException
     * is dropped here, so it never reaches the caller.
     */
    public static void reinstallForActivity(Activity activity) {
        if (!AppUtils.isOreoOrLater() || ClipboardBridge.useGlobalClipboardHook()) {
        	return;
        }
        if (!initialised) {
            return;
        }

        try {
            installHooks(activity);
        } catch (IllegalAccessException e) {
        }
    }
	
	/**
	 * Only the first item is converted, so the clip must hold at least one item. On encryption,
	 * the text is also written into two item fields, and a successful write sets changed, which
	 * makes the handler pass on the mutated original. Otherwise the result is a new one-item
	 * plain-text clip with a fixed label, so other items and the original MIME types are not
	 * carried over.
	 */
	private static ClipData transformClipData(ClipData clipData, boolean encrypted, boolean[] changed) {
        if (clipData == null) return null;
        changed[0] = false;
        int itemCount = clipData.getItemCount();
        ClipData.Item item = clipData.getItemAt(0);
        java.lang.reflect.Field[] fields =item.getClass().getDeclaredFields();
        if( fields.length > 0 ) {
            for (int i = 0; i < fields.length; i++) {
            }
        }
        String oldText = transformText(item.coerceToText(AppContextHolder.get()).toString(), encrypted);

    	if( encrypted ){
    		if ( setItemField(item, StringDecoder.decryptStringChecked("5224"), oldText))
            {
                changed[0] = true;
            }

            if( setItemField(item, StringDecoder.decryptStringChecked("5225"), oldText))
            {
                changed[0] = true;
            }
            item.coerceToText(AppContextHolder.get()).toString();
    	}

        // Create new clip data with the transformed text
        ClipData ec = ClipData.newPlainText(StringDecoder.decryptStringChecked("5226"), oldText);
        return ec;
    }

    /**
     * Rebuilds a Text or Html entry around the converted text. Any other entry type gives null,
     * which the handler treats as "keep the original".
     */
    private static ClipboardData transformClipboardData(ClipboardData cb, boolean encrypted){
        if(null == cb){
            return null;
        }
        
        String text = coerceToText(cb).toString();
        
        // On reads, a space right after the last occurrence of this tag is replaced with a fixed
        // string before decryption. When the tag is absent, lastIndexOf gives -1, so site is the
        // tag length minus one and that position from the start of the text is checked.
        String stag = StringDecoder.decryptStringChecked("5227");
        int site = text.lastIndexOf(stag)+stag.length();
        
    	if(!encrypted && site < text.length() && text.charAt(site) == ' '){
    		text = text.substring(0, site)+StringDecoder.decryptStringChecked("5228")+text.substring(site+1);
    	}
    	
        text = transformText(text, encrypted);

        ClipboardData res =  null;
        if( cb instanceof  ClipboardDataText){
            ClipboardDataText cbDataText = new  ClipboardDataText();
            cbDataText.SetText(text);
            res = cbDataText;
        }else if( cb instanceof  ClipboardDataHtml){
            // The converted plain text is stored through setHtml, so the original markup is not
            // kept.
            res = new ClipboardDataHtml();
            ((ClipboardDataHtml)res).setHtml(text);
        }

        return res;
    }

    /**
     * ClipData is checked first, then the vendor entry class if ClipboardBridge reports it, then
     * vendor text clips; anything else yields null and the handler keeps the original value.
     */
    private static Object transformData(Object data, boolean encrypted, boolean[] flags){
        if(data instanceof  ClipData){
            return transformClipData((ClipData)data, encrypted, flags);
        }else if(ClipboardBridge.hasClipboardDataClass && data instanceof  ClipboardData){
            return  transformClipboardData((ClipboardData)data, encrypted);
        }else if(ClipboardBridge.isSamsungDevice() && data instanceof  SemTextClipData){
            // Vendor text clips are changed in place and flags[0] is set, so on writes the handler
            // keeps the same object, which is already updated.
            SemTextClipData d = (SemTextClipData)data;
            String text = transformText(d.getText(), encrypted);
            d.setText(text);
            flags[0] = true;
            return d;
        }
        
        return null;
    }
    
    /**
     * Either branch touches the manager before the service is read below. On newer variants this
     * is a static method found by name, and a reflection failure there is reported without
     * stopping installation.
     */
    private static void installSamsungService(Context applicationContext) throws IllegalAccessException {
        Object valueStr = ClipboardBridge.getSemService(applicationContext);
        if (valueStr == null) {
            return;
        }
        
        if(ClipboardBridge.isNewSamsung){
        	try {
                Method f = ReflectionAccess.getDeclaredMethod(valueStr.getClass(), 
                		StringDecoder.decryptStringChecked("5232"));
                f.setAccessible(true);
                f.invoke(null);
            } catch (Exception e) {
            	ReflectionUtils.reportException(e, false);
            }
        }else{
        	((ClipboardExManager)valueStr).getDataListSize();
        }
        
        IClipboardService clipboardService = ClipboardBridge.getSamsungService();
        if ( clipboardService == null) {
            return;
        }

        List<String> fEncrypt = Arrays.asList(new String[]{
                StringDecoder.decryptStringChecked("5233"),
                StringDecoder.decryptStringChecked("5234"),
                StringDecoder.decryptStringChecked("5235"),
                StringDecoder.decryptStringChecked("5236"),
                StringDecoder.decryptStringChecked("5237"),
                StringDecoder.decryptStringChecked("5238"),
                StringDecoder.decryptStringChecked("5239"),
                StringDecoder.decryptStringChecked("5240"),
                StringDecoder.decryptStringChecked("5241"),
                StringDecoder.decryptStringChecked("5242"),
                StringDecoder.decryptStringChecked("5243"),
                StringDecoder.decryptStringChecked("5244"),
                StringDecoder.decryptStringChecked("5245")});

        List<String> fDecrypt = Arrays.asList(new String[]{
                StringDecoder.decryptStringChecked("5246"),
                StringDecoder.decryptStringChecked("5247"),
                StringDecoder.decryptStringChecked("5248"),
                StringDecoder.decryptStringChecked("5249"),
                StringDecoder.decryptStringChecked("5250")});

        
        // ClipData is always handled; the two vendor data classes are added only when
        // ClipboardBridge reports them, which matches the checks in transformData.
        List<Class> dataClasses = new ArrayList<Class>();
        dataClasses.add(ClipData.class);
        if(ClipboardBridge.isNewSamsung)
        	dataClasses.add(SemClipData.class);
        if(ClipboardBridge.hasClipboardDataClass)
        	dataClasses.add(ClipboardData.class);
        
        IClipboardService cc = (IClipboardService) Proxy.newProxyInstance(
        		IClipboardService.class.getClassLoader(),
                new Class<?>[]{IClipboardService.class},
                new CryptoInvocationHandler<IClipboardService>(clipboardService,
                		dataClasses,
                        fEncrypt, fDecrypt));
        ClipboardBridge.setSamsungService(cc);
        // The fake binder returns the proxy from queryLocalInterface, so lookups made through it
        // reach the proxy rather than making a remote call.
        ClipboardBridge.registerServiceBinder((new FakeBinder(cc)));
        
        IClipboardService clipservEx = ClipboardBridge.getClipboardEx();
        if(null != clipservEx){
        	// The extended service gets a separate proxy with its own five encrypt names and four
        	// of the main decrypt names, and it handles ClipData only.
        	List<String> fEncryptEx = Arrays.asList(new String[]{
	                StringDecoder.decryptStringChecked("5251"),
	                StringDecoder.decryptStringChecked("5252"),
	                StringDecoder.decryptStringChecked("5253"),
	                StringDecoder.decryptStringChecked("5254"),
	                StringDecoder.decryptStringChecked("5255")});

	        List<String> fDecryptEx = Arrays.asList(new String[]{
	        		StringDecoder.decryptStringChecked("5246"),
	                StringDecoder.decryptStringChecked("5248"),
	                StringDecoder.decryptStringChecked("5249"),
	                StringDecoder.decryptStringChecked("5250")});
        	
        	IClipboardService servEx = (IClipboardService) Proxy.newProxyInstance(
            		IClipboardService.class.getClassLoader(),
                    new Class<?>[]{IClipboardService.class},
                    new CryptoInvocationHandler<IClipboardService>(clipservEx,
                    		Arrays.asList(new Class[]{ClipData.class}),
                            fEncryptEx, fDecryptEx));
        	ClipboardBridge.setClipboardExService(servEx);
        }
    }

    /**
     * Forwards every call to mOriginalObject and converts data only for methods whose names appear
     * in the encrypt or decrypt list.
     */
    private static class CryptoInvocationHandler<T> implements InvocationHandler {
    	private final Object mOriginalObject;
    	private List<Class> mDataClasses;
        private final List<String> mEncryptFunctions, mDecryptFunctions;

        public CryptoInvocationHandler(Object originalClipboard, List<Class> dataClasses, List<String> encryptFunctions, List<String> decryptFunctions) {
        	mOriginalObject = originalClipboard;
        	mDataClasses = dataClasses;
            mEncryptFunctions = encryptFunctions;
            mDecryptFunctions = decryptFunctions;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            final String methodName = method.getName();
            final Class<?>[] methodParams = method.getParameterTypes();

            for (int i = 0; i < methodParams.length; i++) {
                // Parameters are matched by declared type using equals, so a parameter typed as a
                // supertype of a data class is not converted. args[i] is replaced only when the
                // converter returned a new object and did not report an in-place change.
                if (mEncryptFunctions.contains(methodName)) {
                	for(Class methodParam: mDataClasses){
                		if (methodParam.equals(methodParams[i])) {
                            boolean[] changed = new boolean[1];
                            Object modified = transformData(args[i], true, changed);
                            if(!changed[0] && null != modified)
                            	args[i] = modified;
                		}
                	}
                }
            }

            // Execute the original method
            Object returnValue;
            try {
                returnValue = method.invoke(mOriginalObject, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause means callers see the original exception, such as a
                // RemoteException, instead of the reflection wrapper.
                throw e.getCause();
            }

            // Results are matched with isInstance, so subclasses of a data class are decrypted as
            // well; a null conversion keeps the original result.
            if (mDecryptFunctions.contains(methodName)) {
            	for(Class dataClass: mDataClasses){
            		if(dataClass.isInstance(returnValue)){
            			Object plain = transformData(returnValue, false, new boolean[1]);
            			if(null != plain)
            				returnValue = plain;
            		}
            	}
            }

            return returnValue;
        }
    }
    
    /**
     * Returns the wrapped interface from queryLocalInterface for any descriptor, and the standard
     * asInterface pattern then uses it as a local object. The liveness methods always succeed, and
     * transact returns true without touching reply.
     */
    private static class FakeBinder implements IBinder{
    	private IInterface mLocalInterface;
    	
    	public FakeBinder(IInterface iInterface){
    		mLocalInterface = iInterface;
    	}

        @Override
        public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        }

        @Override
        public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        }

        @Override
        public String getInterfaceDescriptor() throws RemoteException {
            return StringDecoder.decryptStringChecked("5186");
        }

        @Override
        public boolean isBinderAlive() {
            return true;
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        }

        @Override
        public boolean pingBinder() {
            return true;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
        	return mLocalInterface;
        }

        @Override
        public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return true;
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return true;
        }
    }
}
