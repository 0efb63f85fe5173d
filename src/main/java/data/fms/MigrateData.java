/*
 * Holds one migration payload as a mutable tree of plain objects: a device identifier, one user,
 * and lists of favorites, invoices and tasks, where each task nests a departure, a destination and
 * a list of properties. Nothing here reads, validates or transforms data. Values go in through the
 * no-argument constructor and setters and come out through getters exactly as stored. Every field
 * starts null, including every list, so readers must check for null before iterating or unboxing.
 * The nested types are static, so each can be built and filled on its own and then attached to its
 * parent through a setter.
 */
package data.fms;

import java.util.List;

/**
 * The five top-level fields are independent: setting one never touches another. With only the
 * default constructor, an instance is fully populated only after each wanted setter has run, and
 * there is no point at which completeness is checked.
 */
public class MigrateData {

    /**
     * Kept as a raw String with no format check; an empty string and null are both accepted and
     * stay distinct.
     */
    private String device_id;
    /**
     * The three list fields hold whatever List the setter received, not a copy, so later changes
     * made through the getter's result or through the caller's original list appear here too.
     */
    private List<Favorite> favorites;
    private List<Invoice> invoices;
    private List<Task> tasks;
    /**
     * A single object rather than a list; setUser replaces the reference held here, and nothing
     * merges old and new values.
     */
    private User user;

    /**
     * Accessor names keep the underscore, as in getDevice_id and setDevice_id, so bean-style
     * introspection sees a property named device_id; renaming only one of the pair splits it into
     * two properties.
     */
    public String getDevice_id() {
        return device_id;
    }

    /**
     * Returns null until setFavorites is called and the same list object afterwards; a loop that
     * must work on empty input needs the caller to substitute an empty list.
     */
    public List<Favorite> getFavorites() {
        return favorites;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public User getUser() {
        return user;
    }

    /**
     * Overwrites without checks; passing null returns the field to its initial state.
     */
    public void setDevice_id(String value) {
        this.device_id = value;
    }

    /**
     * Stores the reference as given, so duplicate entries and null elements are kept because
     * nothing here inspects the list.
     */
    public void setFavorites(List<Favorite> value) {
        this.favorites = value;
    }

    public void setInvoices(List<Invoice> value) {
        this.invoices = value;
    }

    public void setTasks(List<Task> value) {
        this.tasks = value;
    }

    public void setUser(User value) {
        this.user = value;
    }

    /**
     * Contact details for one person; the two verification flags are nullable Boolean, so "never
     * set" can be told apart from false.
     */
    public static class User {

        private String email;
        /**
         * Because this is the Boolean wrapper, writing if (user.getEmail_verified()) throws
         * NullPointerException when the flag was never set; Boolean.TRUE.equals(...) treats unset
         * as false without throwing.
         */
        private Boolean email_verified;
        private String mobile_phone;
        private Boolean mobile_phone_verified;
        private String name;

        public String getEmail() {
            return email;
        }

        /**
         * Named with get rather than is because the type is the Boolean wrapper; bean
         * introspection accepts the is prefix only for primitive boolean.
         */
        public Boolean getEmail_verified() {
            return email_verified;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public Boolean getMobile_phone_verified() {
            return mobile_phone_verified;
        }

        public String getName() {
            return name;
        }

        public void setEmail(String value) {
            this.email = value;
        }

        public void setEmail_verified(Boolean value) {
            this.email_verified = value;
        }

        public void setMobile_phone(String value) {
            this.mobile_phone = value;
        }

        public void setMobile_phone_verified(Boolean value) {
            this.mobile_phone_verified = value;
        }

        public void setName(String value) {
            this.name = value;
        }
    }

    /**
     * One task record made of scalar fields, two location objects, two address ids held apart from
     * those objects, and a property list. No code here keeps an id consistent with its location,
     * so changing one leaves the other as it was.
     */
    public static class Task {

        private String company;
        /**
         * date and due_at_date are plain Strings with no parsing, so any time comparison must
         * parse them first, and nothing checks that they use the same format.
         */
        private String date;
        /**
         * departure and departure_address_id are set independently, so one can be non-null while
         * the other is null; the same holds for the destination pair.
         */
        private Departure departure;
        private Integer departure_address_id;
        private Destination destination;
        private Integer destination_address_id;
        private Integer dispatcher;
        private String due_at_date;
        /**
         * extra, fare, tip and vat are Integer here, while the transaction type in MigratePayment
         * holds fare, extras, tip and vat as Double. Copying between them therefore needs explicit
         * conversion and null handling, and going from Double to Integer drops the fraction.
         */
        private Integer extra;
        private Integer fare;
        /**
         * Integer ids in this file default to null. Comparing two ids with == tests boxed
         * identity, which matches reliably only for cached values from -128 to 127, so 1000 ==
         * 1000 can be false; use equals instead.
         */
        private Integer id;
        private String key;
        private String name;
        private Integer number;
        /**
         * Spelled payed in the field and in both accessors; a rename must change the getter and
         * the setter together to keep a single property name.
         */
        private Boolean payed;
        private String phone;
        private String plate;
        /**
         * Follows the same sharing rule as the top-level lists: the task keeps the caller's list
         * object, and null means no list was ever set, which is distinct from an empty list.
         */
        private List<Property> properties;
        private Boolean rated;
        /**
         * status and vs_status are separate Integer values; nothing here defines their ranges or
         * ties one to the other.
         */
        private Integer status;
        private Integer taxi;
        private String text;
        private Integer tip;
        private Integer vat;
        private Integer vs_status;

        public String getCompany() {
            return company;
        }

        public String getDate() {
            return date;
        }

        public Departure getDeparture() {
            return departure;
        }

        public Integer getDeparture_address_id() {
            return departure_address_id;
        }

        public Destination getDestination() {
            return destination;
        }

        public Integer getDestination_address_id() {
            return destination_address_id;
        }

        public Integer getDispatcher() {
            return dispatcher;
        }

        public String getDue_at_date() {
            return due_at_date;
        }

        public Integer getExtra() {
            return extra;
        }

        public Integer getFare() {
            return fare;
        }

        public Integer getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public Integer getNumber() {
            return number;
        }

        public Boolean getPayed() {
            return payed;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlate() {
            return plate;
        }

        public List<Property> getProperties() {
            return properties;
        }

        public Boolean getRated() {
            return rated;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getTaxi() {
            return taxi;
        }

        public String getText() {
            return text;
        }

        public Integer getTip() {
            return tip;
        }

        public Integer getVat() {
            return vat;
        }

        public Integer getVs_status() {
            return vs_status;
        }

        public void setCompany(String value) {
            this.company = value;
        }

        public void setDate(String value) {
            this.date = value;
        }

        public void setDeparture(Departure value) {
            this.departure = value;
        }

        public void setDeparture_address_id(Integer value) {
            this.departure_address_id = value;
        }

        public void setDestination(Destination value) {
            this.destination = value;
        }

        public void setDestination_address_id(Integer value) {
            this.destination_address_id = value;
        }

        public void setDispatcher(Integer value) {
            this.dispatcher = value;
        }

        public void setDue_at_date(String value) {
            this.due_at_date = value;
        }

        public void setExtra(Integer value) {
            this.extra = value;
        }

        public void setFare(Integer value) {
            this.fare = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setKey(String value) {
            this.key = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setNumber(Integer value) {
            this.number = value;
        }

        public void setPayed(Boolean value) {
            this.payed = value;
        }

        public void setPhone(String value) {
            this.phone = value;
        }

        public void setPlate(String value) {
            this.plate = value;
        }

        public void setProperties(List<Property> value) {
            this.properties = value;
        }

        public void setRated(Boolean value) {
            this.rated = value;
        }

        public void setStatus(Integer value) {
            this.status = value;
        }

        public void setTaxi(Integer value) {
            this.taxi = value;
        }

        public void setText(String value) {
            this.text = value;
        }

        public void setTip(Integer value) {
            this.tip = value;
        }

        public void setVat(Integer value) {
            this.vat = value;
        }

        public void setVs_status(Integer value) {
            this.vs_status = value;
        }

        /**
         * Departure and Destination share most fields but are unrelated classes with no common
         * supertype, so code that handles both must be written twice or must convert one into the
         * other.
         */
        public static class Departure {

            private String city;
            private String country;
            private String country_code;
            private Boolean has_street_number;
            private Boolean is_street_address;
            /**
             * Coordinates are nullable Double. Unboxing into double without a null check throws
             * NullPointerException, and no range is enforced, so a latitude of 200 is stored as
             * given.
             */
            private Double lat;
            private Double lng;
            private String street_address;
            private String title;
            private Integer type;
            private String zip_code;

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getCountry_code() {
                return country_code;
            }

            public Boolean getHas_street_number() {
                return has_street_number;
            }

            public Boolean getIs_street_address() {
                return is_street_address;
            }

            public Double getLat() {
                return lat;
            }

            public Double getLng() {
                return lng;
            }

            public String getStreet_address() {
                return street_address;
            }

            public String getTitle() {
                return title;
            }

            public Integer getType() {
                return type;
            }

            public String getZip_code() {
                return zip_code;
            }

            public void setCity(String value) {
                this.city = value;
            }

            public void setCountry(String value) {
                this.country = value;
            }

            public void setCountry_code(String value) {
                this.country_code = value;
            }

            public void setHas_street_number(Boolean value) {
                this.has_street_number = value;
            }

            public void setIs_street_address(Boolean value) {
                this.is_street_address = value;
            }

            public void setLat(Double value) {
                this.lat = value;
            }

            public void setLng(Double value) {
                this.lng = value;
            }

            public void setStreet_address(String value) {
                this.street_address = value;
            }

            public void setTitle(String value) {
                this.title = value;
            }

            public void setType(Integer value) {
                this.type = value;
            }

            public void setZip_code(String value) {
                this.zip_code = value;
            }
        }

        /**
         * Matches Departure field for field and adds a name property, so a helper written against
         * Departure cannot take a Destination without an adapter or a field-by-field copy.
         */
        public static class Destination {

            private String city;
            private String country;
            private String country_code;
            private Boolean has_street_number;
            private Boolean is_street_address;
            private Double lat;
            private Double lng;
            private String name;
            private String street_address;
            private String title;
            private Integer type;
            private String zip_code;

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getCountry_code() {
                return country_code;
            }

            public Boolean getHas_street_number() {
                return has_street_number;
            }

            public Boolean getIs_street_address() {
                return is_street_address;
            }

            public Double getLat() {
                return lat;
            }

            public Double getLng() {
                return lng;
            }

            public String getName() {
                return name;
            }

            public String getStreet_address() {
                return street_address;
            }

            public String getTitle() {
                return title;
            }

            public Integer getType() {
                return type;
            }

            public String getZip_code() {
                return zip_code;
            }

            public void setCity(String value) {
                this.city = value;
            }

            public void setCountry(String value) {
                this.country = value;
            }

            public void setCountry_code(String value) {
                this.country_code = value;
            }

            public void setHas_street_number(Boolean value) {
                this.has_street_number = value;
            }

            public void setIs_street_address(Boolean value) {
                this.is_street_address = value;
            }

            public void setLat(Double value) {
                this.lat = value;
            }

            public void setLng(Double value) {
                this.lng = value;
            }

            public void setName(String value) {
                this.name = value;
            }

            public void setStreet_address(String value) {
                this.street_address = value;
            }

            public void setTitle(String value) {
                this.title = value;
            }

            public void setType(Integer value) {
                this.type = value;
            }

            public void setZip_code(String value) {
                this.zip_code = value;
            }
        }

        /**
         * One entry of a task's property list. sequence is only stored: the list keeps insertion
         * order, so any ordering by sequence has to be done by the caller.
         */
        public static class Property {

            private String additional_name;
            private Integer group;
            private String name;
            private Integer number;
            private Integer sequence;
            private String token;
            private Integer type;

            public String getAdditional_name() {
                return additional_name;
            }

            public Integer getGroup() {
                return group;
            }

            public String getName() {
                return name;
            }

            public Integer getNumber() {
                return number;
            }

            public Integer getSequence() {
                return sequence;
            }

            public String getToken() {
                return token;
            }

            public Integer getType() {
                return type;
            }

            public void setAdditional_name(String value) {
                this.additional_name = value;
            }

            public void setGroup(Integer value) {
                this.group = value;
            }

            public void setName(String value) {
                this.name = value;
            }

            public void setNumber(Integer value) {
                this.number = value;
            }

            public void setSequence(Integer value) {
                this.sequence = value;
            }

            public void setToken(String value) {
                this.token = value;
            }

            public void setType(Integer value) {
                this.type = value;
            }
        }
    }

    /**
     * One invoice entry of plain fields. username and password are Strings returned exactly as
     * set, and dispatcher is an Integer that appears in Task and the payment types too, though
     * nothing in these classes links records by it.
     */
    public static class Invoice {

        private String cost_id;
        private Integer customer_number;
        private Integer dispatcher;
        private String employee_id;
        private Integer id;
        private String password;
        private Integer payment_id;
        private String username;

        public String getCost_id() {
            return cost_id;
        }

        public Integer getCustomer_number() {
            return customer_number;
        }

        public Integer getDispatcher() {
            return dispatcher;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public Integer getId() {
            return id;
        }

        public String getPassword() {
            return password;
        }

        public Integer getPayment_id() {
            return payment_id;
        }

        public String getUsername() {
            return username;
        }

        public void setCost_id(String value) {
            this.cost_id = value;
        }

        public void setCustomer_number(Integer value) {
            this.customer_number = value;
        }

        public void setDispatcher(Integer value) {
            this.dispatcher = value;
        }

        public void setEmployee_id(String value) {
            this.employee_id = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setPassword(String value) {
            this.password = value;
        }

        public void setPayment_id(Integer value) {
            this.payment_id = value;
        }

        public void setUsername(String value) {
            this.username = value;
        }
    }

    /**
     * Saved location with the address fields of Departure plus id, name and origin. It shares no
     * type with the task locations, so turning a favorite into a task location means copying each
     * field.
     */
    public static class Favorite {

        private String city;
        private String country;
        private String country_code;
        private Boolean has_street_number;
        private Integer id;
        private Boolean is_street_address;
        private Double lat;
        private Double lng;
        private String name;
        /**
         * origin is an Integer that is only stored; no allowed values are defined or checked here.
         */
        private Integer origin;
        private String street_address;
        private String title;
        private Integer type;
        private String zip_code;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public Boolean getHas_street_number() {
            return has_street_number;
        }

        public Integer getId() {
            return id;
        }

        public Boolean getIs_street_address() {
            return is_street_address;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public Integer getOrigin() {
            return origin;
        }

        public String getStreet_address() {
            return street_address;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public String getZip_code() {
            return zip_code;
        }

        public void setCity(String value) {
            this.city = value;
        }

        public void setCountry(String value) {
            this.country = value;
        }

        public void setCountry_code(String value) {
            this.country_code = value;
        }

        public void setHas_street_number(Boolean value) {
            this.has_street_number = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setIs_street_address(Boolean value) {
            this.is_street_address = value;
        }

        public void setLat(Double value) {
            this.lat = value;
        }

        public void setLng(Double value) {
            this.lng = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setOrigin(Integer value) {
            this.origin = value;
        }

        public void setStreet_address(String value) {
            this.street_address = value;
        }

        public void setTitle(String value) {
            this.title = value;
        }

        public void setType(Integer value) {
            this.type = value;
        }

        public void setZip_code(String value) {
            this.zip_code = value;
        }
    }
}
