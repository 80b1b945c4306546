/*
 * Holds tipping flags and two optional caps, one fixed and one a percentage of a base amount, and
 * derives the tip ceiling from them; the copy constructor shares the same BigDecimal values.
 */
package com.lordevia.ezcorelib.eezee.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class TipsSettings implements Serializable{

    public boolean useTips;
    public boolean tipsInTotalAmount;
    public boolean zeroDecimalPlaces;
    public boolean confirmAmountAfterTipping;

    /**
     * Fixed tip Maximum amount
     */
    public BigDecimal tipsMaxAmount;
    /**
     * percentage tip Maximum amount
     */
    public BigDecimal tipsMaxAmountPercentage;

    public TipsSettings(){

    }
    /**
     * Null caps count as zero; a zero cap is ignored and, when both are set, the lower wins. The
     * division keeps the scale of the product, so base 50.00 with 15 percent gives 750.00/100 =
     * 7.50, and a cap of 10 yields min(10, 7.50) = 7.50. With a base of plain 50 the result is
     * rounded HALF_UP to 8. With both caps zero the result is zero, and baseAmount is not read.
     */
    public BigDecimal getMaxTipAmount( BigDecimal baseAmount){
        BigDecimal maxTipAmount = BigDecimal.ZERO;
        BigDecimal maxTipAmountAbsolute = tipsMaxAmount != null?tipsMaxAmount:BigDecimal.ZERO;
        BigDecimal maxTipAmountPercentage = tipsMaxAmountPercentage != null?tipsMaxAmountPercentage:BigDecimal.ZERO;
        if(!maxTipAmountAbsolute.add(maxTipAmountPercentage).equals(BigDecimal.ZERO)){//checks that at least one of the limits is not 0
            BigDecimal maxTipAmountPercentageCalculated = baseAmount.multiply(maxTipAmountPercentage).divide(new BigDecimal(100.0), RoundingMode.HALF_UP);
            if(maxTipAmountAbsolute.compareTo(BigDecimal.ZERO) == 0){
                maxTipAmount = maxTipAmountPercentageCalculated;
            }else{
                if (maxTipAmountPercentage.compareTo(BigDecimal.ZERO) == 0) {
                    maxTipAmount = maxTipAmountAbsolute;
                } else {
                    maxTipAmount = maxTipAmountAbsolute.min(maxTipAmountPercentageCalculated);
                }
            }
        }
        return maxTipAmount;
    }

    /**
     * True only for a positive ceiling, so absent or zero caps read as no limit.
     */
    public boolean hasMaxTipAmount( BigDecimal baseAmount){
        BigDecimal maxAmount = getMaxTipAmount(baseAmount);
        return maxAmount.compareTo(BigDecimal.ZERO) > 0;
    }

    public TipsSettings(TipsSettings toClone){
        useTips = toClone.useTips;
        tipsInTotalAmount = toClone.tipsInTotalAmount;
        zeroDecimalPlaces = toClone.zeroDecimalPlaces;
        confirmAmountAfterTipping = toClone.confirmAmountAfterTipping;
        tipsMaxAmount = toClone.tipsMaxAmount;
        tipsMaxAmountPercentage = toClone.tipsMaxAmountPercentage;
    }
}
