/*
 * Describes one order row as public fields with plain getters and setters. The one exception is
 * vstatus: setVstatus also raises the is_storniert flag when the value falls inside an inclusive
 * range taken from Constants. The constructor sends the default vstatus through that setter, so
 * the flag starts consistent with 0. Code that assigns the public vstatus field directly skips the
 * flag, so isStorniert() reflects only values passed through setVstatus.
 */
package response.data;

import java.util.Date;

import data.Constants;

public class AuftragListeItem {
    /**
     * Order number and customer number as ints; both default to 0 when absent.
     */
    public int nr;
    public int kdnr;
    public String annehmer;
    public String disponent;
    public int status;
    /**
     * Read through setVstatus to derive is_storniert; see that setter.
     */
    public int vstatus;
    public String kdname;
    public String telefon;
    public String halteplatz;
    public String hpnr;
    public String besteller;
    /**
     * Each of these Date fields stays null when no time is supplied, so callers must check before
     * formatting.
     */
    public Date vzeit;
    public Date anzeit;
    public Date ausfzeit;
    public Date vb_zeit;
    public double hpx;
    public double hpy;
    public double taxi_x;
    public double taxi_y;
    public int vtaxi;
    /**
     * These permission values are ints rather than booleans, unlike can_fakt and is_fakt below, so
     * each can hold values other than 0 and 1.
     */
    public int can_edit;
    public int can_dispatch;
    public int can_cancel;
    public int can_fahrabre;
    public int can_finish;
    public int can_manuell;
    /**
     * Either array may be null when not supplied.
     */
    public Arradr[] arradr;
    public boolean is_fakt;
    public boolean can_fakt;
    public double x;
    public double y;
    public String kostentr;
    public String stdf;
    public int darst;
    public Kuerzel[] arrKuerzel;
    public String taxi_amtli_kz;
    public int task_status;
    /**
     * Boxed Integer so a missing wait time stays null instead of reading as 0; unboxing it into an
     * int while null throws a NullPointerException.
     */
    public Integer wartezeit_minuten;
    public int auftr_kz;
    /**
     * The field initializer runs before the constructor body, so the flag is false before
     * setVstatus is called with the default 0.
     */
    public boolean is_storniert = false;
    public String vanzeige;

    /**
     * With vstatus still 0, this sets is_storniert to true only if 0 lies inside the cancellation
     * range checked in setVstatus.
     */
    public AuftragListeItem() {
        setVstatus(vstatus);
    }

    public String getAnnehmer() {
        return annehmer;
    }

    public Date getAnzeit() {
        return anzeit;
    }

    public Kuerzel[] getArrKuerzel() {
        return arrKuerzel;
    }

    public Arradr[] getArradr() {
        return arradr;
    }

    public int getAuftr_kz() {
        return auftr_kz;
    }

    public Date getAusfzeit() {
        return ausfzeit;
    }

    public String getBesteller() {
        return besteller;
    }

    public int getCan_cancel() {
        return can_cancel;
    }

    public int getCan_dispatch() {
        return can_dispatch;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public int getCan_fahrabre() {
        return can_fahrabre;
    }

    public int getCan_finish() {
        return can_finish;
    }

    public int getCan_manuell() {
        return can_manuell;
    }

    public int getDarst() {
        return darst;
    }

    public String getDisponent() {
        return disponent;
    }

    public String getHalteplatz() {
        return halteplatz;
    }

    public String getHpnr() {
        return hpnr;
    }

    public double getHpx() {
        return hpx;
    }

    public double getHpy() {
        return hpy;
    }

    public String getKdname() {
        return kdname;
    }

    public int getKdnr() {
        return kdnr;
    }

    public String getKostentr() {
        return kostentr;
    }

    public int getNr() {
        return nr;
    }

    public int getStatus() {
        return status;
    }

    public String getStdf() {
        return stdf;
    }

    public int getTask_status() {
        return task_status;
    }

    public String getTaxi_amtli_kz() {
        return taxi_amtli_kz;
    }

    public double getTaxi_x() {
        return taxi_x;
    }

    public double getTaxi_y() {
        return taxi_y;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getVanzeige() {
        return vanzeige;
    }

    public Date getVb_zeit() {
        return vb_zeit;
    }

    public int getVstatus() {
        return vstatus;
    }

    public int getVtaxi() {
        return vtaxi;
    }

    public Date getVzeit() {
        return vzeit;
    }

    public Integer getWartezeit_minuten() {
        return wartezeit_minuten;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isCan_fakt() {
        return can_fakt;
    }

    /**
     * Returns the flag last raised by setVstatus or by the initializer.
     */
    public boolean isStorniert()
    {
        return is_storniert;
    }

    /**
     * The getter carries the same name as the field it returns.
     */
    public boolean is_fakt() {
        return is_fakt;
    }

    public void setAnnehmer(String annehmer) {
        this.annehmer = annehmer;
    }

    public void setAnzeit(Date anzeit) {
        this.anzeit = anzeit;
    }

    public void setArrKuerzel(Kuerzel[] arrKuerzel) {
        this.arrKuerzel = arrKuerzel;
    }

    public void setArradr(Arradr[] arradr) {
        this.arradr = arradr;
    }

    public void setAuftr_kz(int auftr_kz) {
        this.auftr_kz = auftr_kz;
    }

    public void setAusfzeit(Date ausfzeit) {
        this.ausfzeit = ausfzeit;
    }

    public void setBesteller(String besteller) {
        this.besteller = besteller;
    }

    public void setCan_cancel(int can_cancel) {
        this.can_cancel = can_cancel;
    }

    public void setCan_dispatch(int can_dispatch) {
        this.can_dispatch = can_dispatch;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public void setCan_fahrabre(int can_fahrabre) {
        this.can_fahrabre = can_fahrabre;
    }

    public void setCan_fakt(boolean can_fakt) {
        this.can_fakt = can_fakt;
    }

    public void setCan_finish(int can_finish) {
        this.can_finish = can_finish;
    }

    public void setCan_manuell(int can_manuell) {
        this.can_manuell = can_manuell;
    }

    public void setDarst(int darst) {
        this.darst = darst;
    }

    public void setDisponent(String disponent) {
        this.disponent = disponent;
    }

    public void setHalteplatz(String halteplatz) {
        this.halteplatz = halteplatz;
    }

    public void setHpnr(String hpnr) {
        this.hpnr = hpnr;
    }

    public void setHpx(double hpx) {
        this.hpx = hpx;
    }

    public void setHpy(double hpy) {
        this.hpy = hpy;
    }

    public void setIs_fakt(boolean is_fakt) {
        this.is_fakt = is_fakt;
    }

    public void setKdname(String kdname) {
        this.kdname = kdname;
    }

    public void setKdnr(int kdnr) {
        this.kdnr = kdnr;
    }

    public void setKostentr(String kostentr) {
        this.kostentr = kostentr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStdf(String stdf) {
        this.stdf = stdf;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setTaxi_amtli_kz(String taxi_amtli_kz) {
        this.taxi_amtli_kz = taxi_amtli_kz;
    }

    public void setTaxi_x(double taxi_x) {
        this.taxi_x = taxi_x;
    }

    public void setTaxi_y(double taxi_y) {
        this.taxi_y = taxi_y;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public void setVanzeige(String vanzeige) {
        this.vanzeige = vanzeige;
    }

    public void setVb_zeit(Date vb_zeit) {
        this.vb_zeit = vb_zeit;
    }

    /**
     * Stores the status and may mark the item as cancelled. A later call with a value outside the
     * range leaves an earlier true flag as it was.
     */
    public void setVstatus(int vstatus) {
        this.vstatus = vstatus;
        // Both bounds are inclusive. If the two constants were 5 and 7, then 5, 6 and 7 would set
        // the flag, while 4 and 8 would not.
        if (vstatus >= Constants.AUFTSTATUS_VS_STORNO_TAXINR && vstatus <= Constants.AUFTSTATUS_VS_STORNO_UNVERMITTELBAR)
            is_storniert = true;
    }

    public void setVtaxi(int vtaxi) {
        this.vtaxi = vtaxi;
    }

    public void setVzeit(Date vzeit) {
        this.vzeit = vzeit;
    }

    public void setWartezeit_minuten(Integer wartezeit_minuten) {
        this.wartezeit_minuten = wartezeit_minuten;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}// class
