/*
 * Wraps a DataKundeAuswahl payload and accepts it only if its first Kunde has a non-zero snr and
 * both coordinates.
 */
package response;

import org.json.JSONException;

import response.data.DataKundeAuswahl;
import response.data.Kunde;

public class KundeAuswahlResponse  extends BaseResponse
{
	public DataKundeAuswahl data;

	public KundeAuswahlResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		// Runs first so that data is known to be non-null before getKunden is read; the later
		// steps reject an empty list, a zero snr, or a zero x or y.
		super.check(data);
		if (data.getKunden().length == 0)
			throw new JSONException(mMainError + " " + "(Anzahl = 0)");

		Kunde k = data.getKunden()[0];

		if (k.getSnr() == 0)
			throw new JSONException(mMainError + " " + "(Parameter snr fehlt)");

		if (k.getX() == 0 || k.getY() == 0)
			throw new JSONException(mMainError + " " + "(Koordinaten fehlen)");
	}

	public DataKundeAuswahl getData() {
		return data;
	}

	/**
	 * Requires data to be set; returns the first Kunde, or null when the list is empty.
	 */
	public Kunde getKunde()
	{
		if (data.getKunden().length > 0)
			return data.getKunden()[0];

		return null;
	}


	public void setData(DataKundeAuswahl data) {
		this.data = data;
	}
}
