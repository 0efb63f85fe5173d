/*
 * Response holding a resp_id, a title and text, and two buttons, each described by a func code, a
 * label and a data string.
 */
package response.data;

public class DataNews extends DataBaseResponse {
	/**
	 * Four code values 0 to 3 declared beside bt1func and bt2func; no code in this class checks
	 * that either func holds one of them, and an unset func reads 0, the same as FUNC_NONE.
	 */
	public static final int FUNC_NONE = 0;
	public static final int FUNC_CANCEL = 1;
	public static final int FUNC_OK = 2;
	public static final int FUNC_URL = 3;

	public String resp_id;
	public String title;
	public String text;

	public int bt1func;
	public String bt1text;
	/**
	 * bt1data and bt2data are free strings stored without parsing.
	 */
	public String bt1data;

	public int bt2func;
	public String bt2text;
	public String bt2data;

	public String getBt1data() {
		return bt1data;
	}

	public int getBt1func() {
		return bt1func;
	}

	public String getBt1text() {
		return bt1text;
	}

	public String getBt2data() {
		return bt2data;
	}

	public int getBt2func() {
		return bt2func;
	}

	public String getBt2text() {
		return bt2text;
	}

	public String getResp_id() {
		return resp_id;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public void setBt1data(String bt1data) {
		this.bt1data = bt1data;
	}

	public void setBt1func(int bt1func) {
		this.bt1func = bt1func;
	}

	public void setBt1text(String bt1text) {
		this.bt1text = bt1text;
	}

	public void setBt2data(String bt2data) {
		this.bt2data = bt2data;
	}

	public void setBt2func(int bt2func) {
		this.bt2func = bt2func;
	}

	public void setBt2text(String bt2text) {
		this.bt2text = bt2text;
	}

	public void setResp_id(String resp_id) {
		this.resp_id = resp_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
