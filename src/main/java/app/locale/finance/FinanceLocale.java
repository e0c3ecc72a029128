/*
 * Holds per-region display and measurement settings: date and time formats, first day of week,
 * currency format and decimal places, tax rate and name with whether prices include tax, units for
 * mileage, temperature, glucose, A1c, ketones and cholesterol, an EU flag, a page size and
 * bpCategoryType. Every field is public and set directly, with no checks.
 */
package app.locale.finance;

public final class FinanceLocale {

    public String countryCode;

     public String dateFormat;

     public boolean timeFormat24;

     public boolean hourFormatHmm;

     public int firstDayOfWeek;

     public int currencyFormat;

     public int decimalPlace;

     public String code;

     public float taxRate;

     public String taxName;

     public boolean priceIncludeTax;

     public String mileageUnit;

     public String temperatureUnit;

     public String glucoseUnit;

     public String a1cUnit;

     public String ketonesUnit;

     public String cholesterolUnit;

     public boolean isEU;

     public int pageSize;

     public int bpCategoryType;


    @Override
    public String toString() {
        // The output also includes sign and taxType with fixed values, '$' and 0, that come from
        // no field, and lists a1cUnit before glucoseUnit, unlike the field order.
        return "FinanceLocale{" +
                "countryCode='" + countryCode + "'" +
                ", dateFormat='" + dateFormat + '\'' +
                ", timeFormat24=" + timeFormat24 +
                ", hourFormatHmm=" + hourFormatHmm +
                ", firstDayOfWeek=" + firstDayOfWeek +
                ", currencyFormat=" + currencyFormat +
                ", decimalPlace=" + decimalPlace +
                ", code='" + code + '\'' +
                ", sign='$'" +
                ", taxRate=" + taxRate +
                ", taxName='" + taxName + '\'' +
                ", taxType=0" +
                ", priceIncludeTax=" + priceIncludeTax +
                ", mileageUnit=" + mileageUnit +
                ", temperatureUnit=" + temperatureUnit +
                ", a1cUnit=" + a1cUnit +
                ", glucoseUnit=" + glucoseUnit +
                ", ketonesUnit=" + ketonesUnit +
                ", cholesterolUnit=" + cholesterolUnit +
                ", isEU=" + isEU +
                ", pageSize=" + pageSize +
                ", bpCategoryType=" + bpCategoryType +
                '}';
    }
}
