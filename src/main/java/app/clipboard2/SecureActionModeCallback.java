/*
 * Wraps an action mode callback so that a menu click reaches it only when the item's ID or title
 * is in the allowed sets; any other click finishes the mode and counts as handled. After the
 * original handles a cut, copy or paste, a four-string event naming the action is sent through
 * NativeBridge.
 */
package app.clipboard2;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.broadcast.BooleanFormatter;
import app.bootstrap.NativeBridge;
import app.strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class SecureActionModeCallback implements ActionMode.Callback {
	private static final String TAG = SecureActionModeCallback.class.getSimpleName();
	
    private ActionMode.Callback _original;

    // Allowed menu item IDs for cut, copy, paste, selectAll
    private static final Set<Integer> allowedIds = new HashSet<Integer>() {{
        add(android.R.id.cut);
        add(android.R.id.copy);
        add(android.R.id.paste);
        add(android.R.id.selectAll);
        // The is...Id helpers below treat these four IDs as the cut, copy, paste and select-all
        // alternates of the platform IDs.
        add(50987181);
        add(50987182);
        add(50987183);
        add(50987185);
    }};
    // Additional allowed text labels
    private static final Set<CharSequence> allowedNames = new HashSet<CharSequence>() {{
		add(StringDecoder.decryptStringChecked("5145"));
		add(StringDecoder.decryptStringChecked("5146"));
		add(StringDecoder.decryptStringChecked("5147"));
		add(StringDecoder.decryptStringChecked("5148"));
    }};

    public SecureActionModeCallback(ActionMode.Callback originalCallback) {
        _original = originalCallback;
    }

    private boolean isCutId(int id){
    	return id == android.R.id.cut || id == 50987181;
    }
    
    private boolean isSelectAllId(int id){
    	return id == android.R.id.selectAll || id == 50987185;
    }
    
    private boolean isPasteId(int id){
    	return id == android.R.id.paste || id == 50987183;
    }

    private boolean isCopyId(int id){
    	return id == android.R.id.copy || id == 50987182;
    }
    
    /**
     * Builds the text for the event payload; an unknown ID gets a fixed prefix followed by the
     * number.
     */
    private String describeId(int id){
    	String res = "";
    	if(isCopyId(id)){
    		res = StringDecoder.decryptStringChecked("5155");
    	}else if( isCutId(id)){
    		res = StringDecoder.decryptStringChecked("5156");
    	}else if( isPasteId(id)){
    		res = StringDecoder.decryptStringChecked("5157");
    	}else if( isSelectAllId(id)){
    		res = StringDecoder.decryptStringChecked("5158");
    	}else{
    		res = StringDecoder.decryptStringChecked("5159")+id;
    	}
    	return res;
    }
    
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // With no original callback the mode is still created, whereas onPrepareActionMode then
        // returns false.
        return _original == null || _original.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // A blocked item counts as handled
        boolean handled = !(allowedIds.contains(item.getItemId()) || allowedNames.contains(item.getTitle()));
        // Block if neither the item ID nor its title is allowed
        boolean shouldBlock = !(allowedIds.contains(item.getItemId()) || allowedNames.contains(item.getTitle()));
        // A blocked item can never be cut, copy or paste, because those IDs are allowed, so the
        // event below follows only clicks the original handled. With no original callback, handled
        // stays false and nothing is sent.
        if (shouldBlock) {
            if (mode != null) mode.finish();
        } else if (_original != null) {
            handled = _original.onActionItemClicked(mode, item);
        }

        // Select all is never reported.
        if(handled && 
        		(isCutId(item.getItemId()) || isPasteId(item.getItemId()) || isCopyId(item.getItemId()))){
			String[] args = new String[4];
			args[0] = StringDecoder.decryptStringChecked("5160");
			args[1] = BooleanFormatter.bool(true);
			args[2] = StringDecoder.decryptStringChecked("5161");
			args[3] = describeId(item.getItemId());
			NativeBridge.send(StringDecoder.decryptStringChecked("5162"), args);
        }
        
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (_original != null) {
            _original.onDestroyActionMode(mode);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return _original != null && _original.onPrepareActionMode(mode, menu);
    }
}
