/*
 * Holds migrated payment data as two lists, payment profiles and payment transactions, where each
 * element is a plain mutable object with getters and setters. No logic links the two lists, so any
 * match between a transaction and a profile has to be made by the caller from the stored fields,
 * such as dispatcher. Both lists start null and are stored by reference, not copied.
 */
package data.fms;

import java.util.List;

public class MigratePayment {

    private List<PaymentProfile> payment_profiles;
    private List<PaymentTransaction> payment_transactions;

    public List<PaymentProfile> getPayment_profiles() {
        return payment_profiles;
    }

    public List<PaymentTransaction> getPayment_transactions() {
        return payment_transactions;
    }

    public void setPayment_profiles(List<PaymentProfile> value) {
        this.payment_profiles = value;
    }

    public void setPayment_transactions(List<PaymentTransaction> value) {
        this.payment_transactions = value;
    }

    /**
     * One stored payment method. data is an opaque String kept as given, and selected is a
     * nullable Boolean, so unset differs from false; nothing enforces that only one profile in the
     * list is selected.
     */
    public static class PaymentProfile {

        private String data;
        private Integer dispatcher;
        private Integer id;
        private String name;
        private Boolean selected;
        private String title;
        private Integer type;

        public String getData() {
            return data;
        }

        public Integer getDispatcher() {
            return dispatcher;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public void setData(String value) {
            this.data = value;
        }

        public void setDispatcher(Integer value) {
            this.dispatcher = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setSelected(Boolean value) {
            this.selected = value;
        }

        public void setTitle(String value) {
            this.title = value;
        }

        public void setType(Integer value) {
            this.type = value;
        }
    }

    /**
     * One transaction record. Amounts are Double, so summing fare, extras, tip and vat can carry
     * binary rounding error, for example 0.1 + 0.2 gives 0.30000000000000004, and unboxing any
     * null amount throws NullPointerException.
     */
    public static class PaymentTransaction {

        private String data;
        private String date;
        private Integer dispatcher;
        private Double extras;
        private Double fare;
        private Integer id;
        /**
         * Nullable flag: Boolean.TRUE.equals(getSuccess()) treats an unset value as failure
         * without throwing, while direct unboxing throws.
         */
        private Boolean success;
        private Integer taxi;
        private Double tip;
        /**
         * transaction_id is a second Integer beside id; nothing here requires the two to be equal,
         * present or unique.
         */
        private Integer transaction_id;
        private Integer type;
        private Double vat;

        public String getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        public Integer getDispatcher() {
            return dispatcher;
        }

        public Double getExtras() {
            return extras;
        }

        public Double getFare() {
            return fare;
        }

        public Integer getId() {
            return id;
        }

        public Boolean getSuccess() {
            return success;
        }

        public Integer getTaxi() {
            return taxi;
        }

        public Double getTip() {
            return tip;
        }

        public Integer getTransaction_id() {
            return transaction_id;
        }

        public Integer getType() {
            return type;
        }

        public Double getVat() {
            return vat;
        }

        public void setData(String value) {
            this.data = value;
        }

        public void setDate(String value) {
            this.date = value;
        }

        public void setDispatcher(Integer value) {
            this.dispatcher = value;
        }

        public void setExtras(Double value) {
            this.extras = value;
        }

        public void setFare(Double value) {
            this.fare = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setSuccess(Boolean value) {
            this.success = value;
        }

        public void setTaxi(Integer value) {
            this.taxi = value;
        }

        public void setTip(Double value) {
            this.tip = value;
        }

        public void setTransaction_id(Integer value) {
            this.transaction_id = value;
        }

        public void setType(Integer value) {
            this.type = value;
        }

        public void setVat(Double value) {
            this.vat = value;
        }
    }
}
