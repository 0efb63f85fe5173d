/*
 * Sets up process-wide state at start: an empty push message list and the shared TaxiDataManager
 * instance. countPrebookDue counts the stored push messages of type "prebookDue".
 */
package application;

import android.app.Application;

import app.resources2.TaxiDataManager;

import data.PushData;

import java.util.ArrayList;
import java.util.List;

public class TdApplication extends Application {
    
	public List<PushData> pushMessages;
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        pushMessages = new ArrayList<PushData>();

        // The static TaxiDataManager.instance is assigned here, so code that reads it depends on
        // onCreate having run first.
        TaxiDataManager.instance = new TaxiDataManager(this);
    }
    
    /**
     * Prebook Status zählen
     */
    public int countPrebookDue() {
    	// Skips null entries and null message types, matches the type exactly and
    	// case-sensitively, and returns 0 while the list is null.
    	int count = 0;
    	
    	if (pushMessages != null) {
    		for ( int i=0; i<pushMessages.size(); i++ ) {
        		PushData pd = pushMessages.get(i);
    	    	
    	    	if (pd != null) {
    	    		String messageType = pd.getMessage_type();
    	    		
    	    		if ( (messageType != null) && (messageType.compareTo("prebookDue") == 0)) {
    	    			count++;
    	    		}
    	    	}
        	}
    	}
    	
    	return count;
    }
}
