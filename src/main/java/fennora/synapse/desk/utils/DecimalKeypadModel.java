/*
 * Models a desk calculator keypad that builds a decimal entry from key presses and evaluates
 * additions and multiplications, reporting to an optional Callback. Digit and point presses grow
 * inputStr, which refuses leading zeros and holds at most two decimals. add, multiply, finish and
 * memoryAdd push the pending entry onto calcStack as an operator code followed by its text. sumUp
 * then folds that stack from the bottom, strictly left to right. The state field records the last
 * kind of key and decides which presses are ignored, while operation holds the operator applied to
 * the next pushed entry.
 */
package fennora.synapse.desk.utils;

import java.util.Stack;

public class DecimalKeypadModel {
    
    /**
     * Receives the display text together with the state constant in force, and the constant of the
     * pressed key for the operator indicator.
     */
    public interface Callback{
        void displayResult(String newInputValue,int state);
        void putIndicator(final int indicator);
    }
    
    private Callback callback;
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }    
    
    /**
     * With no callback set, events are dropped while the model itself still updates.
     */
    private void fireDisplayResult(final String value,final int state){
        if(callback != null){
            callback.displayResult(value,state);
        }
    }
    private void firePutIndicator(final int indicator){
        if(callback != null){
            callback.putIndicator(indicator);
        }
    }   
    
    /**
     * Holds an Integer operator constant followed by that operand's String, pair by pair; sumUp
     * reads it by index from the bottom, so it acts as an ordered list rather than a stack.
     */
    private Stack calcStack = new Stack();
    
    /**
     * The seeded value as formatted by Round2.noCommaZero; read only by initialChooser.
     */
    private String value;
    
    /**
     * Seeds the display and marks state INITIAL, so the next digit or point press clears
     * everything through haltInitial, while an operator press uses the seeded text as its first
     * operand. An empty string only sets the state.
     */
    public void initialValue(String value){
        state = INITIAL;
        if(value.equals("")){
            return;
        }
        this.value = Round2.noCommaZero(value);
        inputStr.append(this.value);
        fireDisplayResult(this.value,state);
    }    
    
    private StringBuilder inputStr = new StringBuilder();
    
    /**
     * These codes serve three roles: values of state, operator markers pushed onto calcStack, and
     * codes passed to putIndicator.
     */
    public static final int 
    NO_OP         = 0,
    ADD           = 1,
    MULTIPLY      = 2,
    CORRECTION    = 3,   
    CLEAR         = 4,
    INITIAL       = 5,
    ON_INPUT      = 6,
    FINISH        = 7,
    MEMORY_ADD    = 8;
    
    
    /**
     * True only for the single character 0, which lets putNumberChar refuse entries such as 07.
     */
    private boolean hasZeroStart(StringBuilder inputStr){
        
        String n = inputStr.toString();
        if(n.length()==1&&n.startsWith("0")){
            return true;
        }
        return false;
    }
    
    private boolean hasDecimal2Places(StringBuilder inputStr){
        String n = inputStr.toString();
        int idx = n.indexOf('.');
        if(idx==-1)
        {
            return false;
        }
        // For 1.25 the point is at index 1, so limit is 4 and the length 4 matches, meaning two
        // decimals are present and further digits are refused.
        long limit = idx + 3;
        if(n.length() == limit){
            return true;
        }
        return false;
    }
    
    private boolean hasNoPoint(StringBuilder inputStr){
        String n = inputStr.toString();
        int idx = n.indexOf('.');
        if(idx == -1){
            return true;
        }
        return false;
    }
    
    
    
    private boolean hasPoint(StringBuilder inputStr){
         return !hasNoPoint(inputStr);
    }
    
    private boolean hasWholeNumber(StringBuilder inputStr){
         String n = inputStr.toString();
         if(n.length() > 0){
             return true;
         }
         return false;      
    }  
    
    /**
     * Typing over a seeded value goes through clear, which also empties calcStack and
     * memoryRecall.
     */
    private void haltInitial(){
        if(state == INITIAL){
            clear();
        }
    }
    
    private void putNumberChar(char ch){
        haltInitial();
        state = ON_INPUT;
        // A lone 0 accepts only a point next, and an entry with two decimals accepts nothing more;
        // refused digits still set ON_INPUT but fire no display.
        if(hasZeroStart(inputStr) && hasNoPoint(inputStr)){          
            return;
        }
        if(hasDecimal2Places(inputStr)){           
            return;
        }    
        inputStr.append(ch);
        String output = inputStr.toString();
        fireDisplayResult(output,state);
    }
    
    public void pressPoint(){
        haltInitial();
        state = ON_INPUT;
        if(hasPoint(inputStr)){           
            return;
        }
        // An empty entry gets a leading zero, so a first point press shows 0.; a second point is
        // ignored.
        if(hasWholeNumber(inputStr)){
            inputStr.append('.');
        }
        else{
            inputStr.append("0.");
        }
        String output = inputStr.toString();
        fireDisplayResult(output,state);        
    }
    
    public void press0(){
        putNumberChar('0');
    }
    
    public void press1(){
        putNumberChar('1');
    }
    
    public void press2(){
        putNumberChar('2');
    }
    
    public void press3(){
        putNumberChar('3');
    }    
    public void press4(){
        putNumberChar('4');
    }
    
    public void press5(){
        putNumberChar('5');
    }
    
    public void press6(){
        putNumberChar('6');
    }
    
    public void press7(){
        putNumberChar('7');
    }    
    
    public void press8(){
        putNumberChar('8');
    }   

    public void press9(){
        putNumberChar('9');
    }
    
    /**
     * Starts as NO_OP, so add and multiply are ignored until a digit or point has been pressed.
     */
    private int state = NO_OP;
    
    /**
     * Operator tagged onto the entry pushed next; finish and clear leave it as it is.
     */
    private int operation = ADD;
    
    private double memoryRecall;
    
    /**
     * ADD pairs add and MULTIPLY pairs multiply, with no precedence. Pushes ADD 2, ADD 3, MULTIPLY
     * 4 give 2, then 5, then 20, so 2 + 3 × 4 shows 20.
     */
    private double sumUp(){
        if(calcStack.empty() && state == MULTIPLY){
            return 1;
        }
        double answer = 0;
        int operator = NO_OP;
        int n = calcStack.size();
        for(int i=0;i<n;i++){
            Object o = calcStack.get(i);
            if(o instanceof String){
                if(operator == ADD){
                    answer += Double.parseDouble(o.toString());
                }else if(operator == MULTIPLY){
                    
                    // When the first pair is a MULTIPLY the product would start from 0; starting
                    // at 1 makes MULTIPLY 5, MULTIPLY 3 give 5 and then 15.
                    if(i == 1&&answer==0){
                        answer=1;
                    }
                    
                    answer *=Double.parseDouble(o.toString());
                }
                else{
                    answer=Double.parseDouble(o.toString());
                }
            }
            if(o instanceof Integer){
                operator = Integer.valueOf(o.toString());
            }
        }

        return answer;
    }

    /**
     * With entries already stacked, the pending entry is pushed under the previous operator before
     * operation changes, and the running total is shown. On an empty stack it is pushed after the
     * switch, tagged with the operator just pressed, and nothing is displayed yet.
     */
    private void operation(final int op){
        firePutIndicator(op);
        if(!isStackEmpty()){
            statePusher();
        }
        operation = op;
        state = op;
        if(!isStackEmpty()){
        fireDisplayResult(Round2.noCommaZero(sumUp()+""),state);
        }
        if(isStackEmpty()){
            statePusher();
        }
        
        cleanInputStr();
    }
    
    /**
     * Repeated presses, presses after clear and presses before any input are ignored. After finish
     * the stack is already empty, so only state changes and the next entry starts a new
     * calculation.
     */
    public void multiply(){
        if(state == MULTIPLY){
            return;
        }
        if(state == CLEAR){
            return;
        }
        if(state == NO_OP){
            return;
        }
        if(state == FINISH){
            state = MULTIPLY;
            return;
        }     
        
        operation(MULTIPLY);
      
    }

    private boolean isStackEmpty(){
        return calcStack.isEmpty();
    }
    
    /**
     * Same gating as multiply, for addition.
     */
    public void add(){
        if(state == ADD){
            return;
        }   
        if(state == CLEAR){
            return;
        }
        if(state == NO_OP){
            return;
        }
        if(state == FINISH){
            state = ADD;
            return;
        }          
      
        operation(ADD);        
    }

    /**
     * The indicator fires even on a repeated press, which otherwise changes nothing. If no
     * operator was pressed the stack stays empty, so nothing is shown and the typed entry is
     * discarded.
     */
    public void finish() {
        firePutIndicator(FINISH);
        if(state == FINISH){
            return;
        }
        state = FINISH;
        if(!isStackEmpty()){
            statePusher();
        }
        if(!isStackEmpty()){
        fireDisplayResult(Round2.noCommaZero(sumUp()+""),state);
        }
        clearCalcStack();
        cleanInputStr();
    }

    private void clearCalcStack() {
        calcStack.clear();
    }

    private void cleanInputStr() {
        inputStr.delete(0, inputStr.length());
    }

    /**
     * Pushes the seeded value while state is INITIAL, otherwise the given text.
     */
    private void initialChooser(String strInput) {
        if(state == INITIAL){
            calcStack.push(value);
        }
        else{
            calcStack.push(strInput);
        }
    }

    /**
     * An empty entry pushes nothing, so an operator pressed again before typing adds no pair.
     */
    private void statePusher() {
        
        String strInput = inputStr.toString();
        if(strInput.equals("")){
           return;
        }
      
        if(operation == ADD){
            calcStack.push(ADD);
            calcStack.push(strInput);
        }
          
        else if(operation == MULTIPLY){
            calcStack.push(MULTIPLY);
            calcStack.push(strInput);
        }
    }
    
    public void correction(){
    }

    /**
     * Memory accumulates across memoryAdd presses: totals of 5 and then 4 leave 9 shown.
     */
    private double addToMemory(double d) {
        memoryRecall+=d;
        return memoryRecall;
    }
    
    private void clearMemoryRecall(){
        memoryRecall = 0;
    }

    /**
     * Like finish, but the total is added to memoryRecall and the running memory sum is shown.
     * Input typed with no operator before it is pushed too, so it is added alone. Only clear resets
     * memory.
     */
    public void memoryAdd() {
        firePutIndicator(MEMORY_ADD);
        if(state == MEMORY_ADD){
            return;
        }
        state = MEMORY_ADD;
        statePusher();
        if(!isStackEmpty()){
        fireDisplayResult(Round2.noCommaZero(addToMemory(sumUp())+""),state);
        }
        clearCalcStack();
        cleanInputStr();
    }
    
    /**
     * Resets entry, stack and memory, then fires an empty display; state CLEAR makes add and
     * multiply ignored until the next digit or point.
     */
    public void clear(){
        
        state = CLEAR;
        firePutIndicator(state);
        clearCalcStack();
        cleanInputStr();
        clearMemoryRecall();
        fireDisplayResult(inputStr.toString(), state);
    }
    
}
