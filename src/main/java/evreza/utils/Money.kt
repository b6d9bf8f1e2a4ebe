package evreza.utils

import java.math.BigDecimal
import java.util.Currency

/**
 * The amount in the currency's major unit, as plain digits with no symbol or grouping.
 */
fun minorUnitToString(currency: Currency, minorUnitAmount: Long): String =
    BigDecimal.valueOf(minorUnitAmount, currency.defaultFractionDigits).toPlainString()
