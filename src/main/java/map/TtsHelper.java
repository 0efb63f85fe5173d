package map;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Helperclass for creating audio feedback.
 */
public class TtsHelper implements TextToSpeech.OnInitListener {
   public boolean initialized = false;
   public boolean muted = false;
   public boolean paused = false;
   public boolean speaking = false;
   public boolean germanSet = false;

   /**
    * Variable containing the TTS reference object.
    */
   public TextToSpeech tts;
   /**
    * The current application context for requesting translation.
    */
   public Context context;

   public TtsHelper(Context appContext) {
      this.context = appContext;
      // Engine setup is asynchronous, and onInit reports the result later.
      tts = new TextToSpeech(context, this);
   }

   /**
    * Gets string from the context language table.
    *
    * @param resourceId The resourceId string from the strings.xml.
    */
   public final String getResString(int resourceId) {
      return context.getString(resourceId);
   }

   /**
    * Plays an audio for the given text.
    *
    * @param text The text to play
    */
   public void speak(String text) {
      // Null or empty text is ignored. QUEUE_FLUSH drops any utterance still playing or queued,
      // and every call uses the same utterance id.
      if (text != null && text.length() > 0) {
         if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "00000000") == TextToSpeech.ERROR) {
            Log.e("TTS_Helper", "Error in converting Text to Speech!");
         }
      }
   }

   // Implements TextToSpeech.OnInitListener
   @Override
   public void onInit(int status) {
      // On a failed init, nothing is logged and no language is set.
      if (status == TextToSpeech.SUCCESS) {
         int result = TextToSpeech.SUCCESS;
         // A German device locale selects a German voice; every other locale selects US English.
         if (Locale.getDefault().getLanguage().compareTo(Locale.GERMAN.getLanguage()) == 0) {
            result = tts.setLanguage(Locale.GERMAN);
         } else {
            result = tts.setLanguage(Locale.US);
         }
         
         // A missing or unsupported language is only logged, and later speak calls still go to the
         // engine.
         if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS_Helper", "The Language is not supported!");
         }
      }
   }
}
