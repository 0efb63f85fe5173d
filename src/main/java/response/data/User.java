/*
 * Holds user data in the fields firma, kdnr, name and telefon_mobil. The getters and setters only
 * read and write these public fields, so direct field access and the accessors behave the same.
 */
package response.data;

/**
 * user data
 */
public class User {

    public String firma;
    public int kdnr;
    public String name;
    public String telefon_mobil;

    //
    // getter
    //

    public String getFirma() {
        return firma;
    }

    public int getKdnr() {
        return kdnr;
    }

    public String getName() {
        return name;
    }

    public String getTelefon_mobil() {
        return telefon_mobil;
    }

    //
    // setter
    //

    public void setFirma(String firma) {
        this.firma = firma;
    }

    public void setKdnr(int kdnr) {
        this.kdnr = kdnr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelefon_mobil(String telefon_mobil) {
        this.telefon_mobil = telefon_mobil;
    }

}
