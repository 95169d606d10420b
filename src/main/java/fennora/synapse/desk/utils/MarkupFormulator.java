/*
 * Turns a cost into a sales price with a comma-separated markup formula such as "10%@2". Each
 * chunk is a percent, optionally followed by a sign: "^" ceiling, "_" floor, "@" nearest whole,
 * "@2" up to the next quarter, "@5" up to the next 0.05. Chunks apply left to right on the running
 * price, so they compound, and any failure comes out as MarkupFormulatorException.
 */
package fennora.synapse.desk.utils;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class MarkupFormulator {


    /**
     * Running price for one computation; each public call builds a new instance, so calls share no
     * state.
     */
    private double salesPrice;
    private static final String BLANK = "";
    private static final String CEILING = "^";
    private static final String FLOOR = "_";
    private static final String ROUND = "@";
    private static final String ROUND2 = ROUND+"2";
    private static final String ROUND5 = ROUND+"5";

    private MarkupFormulator(){}

    public static void main( String [] cmd ){

        // 177 grows by 10% to about 194.7 before the "@2" step lifts the cents to a quarter step.
        double salesPrice = MarkupFormulator.computeSalesPrice(177, "10%@2");
        System.out.println(salesPrice);


    }

    public static double computeSalesPrice(double initialCost, String formula){
        return new MarkupFormulator().priceComputer(initialCost, formula);
    }

    public static void checkFormula(String formula){
        // Computes on a dummy cost of 12 and discards the price, only so that a formula that
        // cannot be applied throws.
        new MarkupFormulator().priceComputer(12, formula);
    }

    private double priceComputer(double initialCost, String formula) throws MarkupFormulatorException{
        try{
            this.salesPrice = initialCost;
            StringTokenizer formulaToken = new StringTokenizer(formula,",");
            List<String> formulaChunkQueue = new LinkedList<String>();
            int i=0;
            while(formulaToken.hasMoreTokens()){
                String formulaChunk = formulaToken.nextToken().trim();
                // Index i always equals the list size, so this appends; empty pieces such as ",,"
                // are skipped by the tokenizer, but a chunk of only spaces trims to "" and fails
                // the percent check.
                formulaChunkQueue.add(i, formulaChunk);
                i++;
            }

            for(String formulaChunk:formulaChunkQueue){
                this.compute(formulaChunk);
            }
            return salesPrice;
        }catch(Exception e){
            // Every failure, including a MarkupFormulatorException from compute, is wrapped again
            // here, so the original sits in the cause.
            throw new MarkupFormulatorException(e);
        }
    }

    private void compute(String formulaChunk){
        if(!formulaChunk.contains("%")){
            throw new MarkupFormulatorException("Please put a percent sign: " + formulaChunk);
        }
        // "10%@2" splits into "10" and "@2"; "10%" has no second token, so the sign is BLANK and
        // only the markup applies.
        StringTokenizer formulaToken = new StringTokenizer(formulaChunk,"%");
        String strPercent = formulaToken.nextToken();
        String signal = formulaToken.hasMoreTokens() ? formulaToken.nextToken() : BLANK;
        double percent = toPercent(strPercent);
        // Compounding example: "10%,5%" on 100 gives 110, then 115.5.
        this.salesPrice = addAPercentTo(this.salesPrice, percent);
        if(signal.equals(BLANK)){
            return;
        }else if(signal.equals(CEILING)){
            this.salesPrice = ceilingThe(this.salesPrice);
            return;
        }else if(signal.equals(FLOOR)){
            this.salesPrice = floorThe(this.salesPrice);
            return;
        }else if(signal.equals(ROUND)){
            this.salesPrice = roundThe(this.salesPrice);
            return;
        }else if(signal.equals(ROUND2)){
            this.salesPrice = roundThe2(this.salesPrice);
            return;
        }else if(signal.equals(ROUND5)){
            this.salesPrice = roundThe5(this.salesPrice);
            return;
        }else{
            throw new MarkupFormulatorException("Unknown sign after the percent: " + formulaChunk);
        }
    }

    private double toPercent(String strPercent){
        double percent =  FitIn.toDouble(strPercent);
        // A parsed 10 becomes 0.10, which addAPercentTo applies as cost * 1.10.
        percent /= 100;
        return percent;
    }

    private double addAPercentTo(double cost, double percent){
        double retval = cost + (cost * percent);
        return retval;
    }

    private double ceilingThe(double cost){
        return Math.ceil(cost);
    }

    private double floorThe( double cost){
        return Math.floor(cost);
    }

    private double roundThe(double cost){
        // Math.round returns a long that widens back to double; halves go up, so 194.5 becomes
        // 195.
        return Math.round(cost);
    }

    private double roundThe2(double cost){

        String strCost = Round2.withNoCommaAtZero( cost+"" );
        StringTokenizer numTok = new StringTokenizer(strCost,".");
        String strWhole = numTok.nextToken();
        // The formatted cost must have digits after a "."; otherwise this nextToken throws and the
        // whole formula fails.
        String strDec = numTok.nextToken();
        int dec = Integer.parseInt(strDec);
        // The decimal digits are read as a whole number and raised to the next quarter: 1–25 gives
        // .25, 26–50 .50, 51–75 .75, 76–100 a full 1.00; a decimal part of 0 matches no bucket and
        // is kept as read.
        if(dec > 0 && dec <= 25){
            strDec = "0.25";
        }else if(dec > 25 && dec <= 50){
            strDec = "0.50";
        }else if(dec > 50 && dec <= 75){
            strDec = "0.75";
        }else if(dec > 75 && dec <= 100){
            strDec = "1.00";
        }

        // The whole part is parsed as an int and the bucket is added back, e.g. whole 194 with
        // bucket .75 gives 194.75.
        double retval = FitIn.toInt(strWhole) + FitIn.toDouble(strDec);
        return retval;
    }

    private double roundThe5(double cost){

        String strCost = FitIn.fmt_woc_0(cost);
        StringTokenizer numTok = new StringTokenizer(strCost,".");
        String strWhole = numTok.nextToken();
        String strDec = numTok.nextToken();
        int dec = Integer.parseInt(strDec);
        // Same scheme in steps of 0.05: a decimal part of 42 becomes .45, and 96–100 carries to
        // the next whole.
        if(dec > 0 && dec <= 5){
            strDec = "0.05";
        }else if(dec > 5 && dec <= 10){
            strDec = "0.10";
        }else if(dec > 10 && dec <= 15){
            strDec = "0.15";
        }else if(dec > 15 && dec <= 20){
            strDec = "0.20";
        }else if(dec > 20 && dec <= 25){
            strDec = "0.25";
        }else if(dec > 25 && dec <= 30){
            strDec = "0.30";
        }else if(dec > 30 && dec <= 35){
            strDec = "0.35";
        }else if(dec > 35 && dec <= 40){
            strDec = "0.40";
        }else if(dec > 40 && dec <= 45){
            strDec = "0.45";
        }else if(dec > 45 && dec <= 50){
            strDec = "0.50";
        }else if(dec > 50 && dec <= 55){
            strDec = "0.55";
        }else if(dec > 55 && dec <= 60){
            strDec = "0.60";
        }else if(dec > 60 && dec <= 65){
            strDec = "0.65";
        }else if(dec > 65 && dec <= 70){
            strDec = "0.70";
        }else if(dec > 70 && dec <= 75){
            strDec = "0.75";
        }else if(dec > 75 && dec <= 80){
            strDec = "0.80";
        }else if(dec > 80 && dec <= 85){
            strDec = "0.85";
        }else if(dec > 85 && dec <= 90){
            strDec = "0.90";
        }else if(dec > 90 && dec <= 95){
            strDec = "0.95";
        }else if(dec > 95 && dec <= 100){
            strDec = "1.00";
        }

        double retval = FitIn.toInt(strWhole) + FitIn.toDouble(strDec);
        return retval;
    }


}
