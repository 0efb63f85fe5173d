/*
 * Handles a dialog click by cancelling the request it was built with, whichever button was
 * pressed.
 */
package app.request;

import android.content.DialogInterface;

public class RequestDialogClickListener implements DialogInterface.OnClickListener {

  public final BaseRequest request;

  public RequestDialogClickListener(BaseRequest request) {
    this.request = request;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {

    if (!request.useAsync) {
      String msg;
      msg = "mRequest.getTag():" + request.request.requestName;
      msg = request.request.method;
    } else {
      String msg;
      msg = request.asyncRequest.tag;
    }
    // Cancels through the base request whether it runs in async mode or not; the id argument plays
    // no part.
    request.cancelRequest();

  }


}
