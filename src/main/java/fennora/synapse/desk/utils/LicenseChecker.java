/*
 * Ties a license string to this machine's hardware identifiers. Each generate_a_serialN reads an
 * identifier (eth0 MAC, disk serial, both joined, or a list of serials) and encrypts it once with
 * the fixed key; the matching checkN expects that serial encrypted once more, decrypts twice and
 * compares the result with the identifier read now. Any failure, whether a decrypt error or a
 * mismatch, surfaces as one "License Invalid" exception.
 */
package fennora.synapse.desk.utils;

import java.util.List;
import java.util.StringTokenizer;

public class LicenseChecker {

    /**
     * Returns normally only when the twice-decrypted license equals the eth0 MAC.
     */
    public static void check0( String lic ) throws Exception{
        try{
            String sdecrypt = Crypto.decrypt("<LICENSE_KEY>", lic);
            String sdecrypt2 = Crypto.decrypt("<LICENSE_KEY>", sdecrypt);
            String smac = SystemInfo.get_eth0_mac();
            if( ! sdecrypt2.equals(smac) ) throw new Exception();
        }catch(Exception e){
            // The cause is dropped, so callers cannot tell a malformed license from one made for
            // another machine.
            throw new Exception("License Invalid");
        }
    }

    public static void check1( String lic ) throws Exception{
        try{
            String sdecrypt = Crypto.decrypt("<LICENSE_KEY>", lic);
            String sdecrypt2 = Crypto.decrypt("<LICENSE_KEY>", sdecrypt);
            String sser = SystemInfo.get_hd_serial();
            if( ! sdecrypt2.equals(sser) ) throw new Exception();
        }catch(Exception e){
            throw new Exception("License Invalid");
        }
    }
    
    public static void check2( String lic ) throws Exception{
        try{
            String sdecrypt = Crypto.decrypt("<LICENSE_KEY>", lic);
            String sdecrypt2 = Crypto.decrypt("<LICENSE_KEY>", sdecrypt);
            String smac = SystemInfo.get_eth0_mac();
            String sser = SystemInfo.get_hd_serial();
            // MAC first, then disk serial, the same order generate_a_serial2 uses.
            String scom = smac + sser;
            if( ! sdecrypt2.equals(scom) ) throw new Exception();
        }catch(Exception e){
            throw new Exception("License Invalid");
        }
    }    
    
    public static void check3( String lic ) throws Exception{
        try{
            String sdecrypt = Crypto.decrypt("<LICENSE_KEY>", lic);
            String sdecrypt2 = Crypto.decrypt("<LICENSE_KEY>", sdecrypt);
            List<String> ser = SystemInfo.get_any_serial();
            // StringTokenizer skips empty pieces, so the trailing "^" that generate_a_serial3
            // appends yields no empty token.
            StringTokenizer tokens = new StringTokenizer(sdecrypt2, "^");
            while(tokens.hasMoreTokens()){
                String token = tokens.nextToken();
                if( ! ser.contains(token) ) throw new Exception();
                // One occurrence is removed per token, so order does not matter but duplicates
                // count: licensed serials [A, B] accept a machine reporting [B, A] but not [A, A,
                // B].
                ser.remove(token);
            }
            // Serials left over mean the machine reports identifiers the license does not list.
            if( ! ser.isEmpty() ) throw new Exception();
        }catch(Exception e){
            throw new Exception("License Invalid");
        }
    }     
    
    public static String generate_a_serial0(){
        String smac = SystemInfo.get_eth0_mac();
        return Crypto.encrypt("<LICENSE_KEY>", smac);
    }

    public static String generate_a_serial1(){
        String sser = SystemInfo.get_hd_serial();
        return Crypto.encrypt("<LICENSE_KEY>", sser);
    }    

    public static String generate_a_serial2(){
        String smac = SystemInfo.get_eth0_mac();
        String sser = SystemInfo.get_hd_serial();
        String scom = smac + sser;
        return Crypto.encrypt("<LICENSE_KEY>", scom);
    }
    
    public static String generate_a_serial3(){
        List<String> ssers = SystemInfo.get_any_serial();
        StringBuilder sb = new StringBuilder();
        for(String sser:ssers){
            // Each serial is followed by "^", e.g. [A, B] becomes "A^B^".
            sb.append(sser)
            .append("^");
        }
        return Crypto.encrypt("<LICENSE_KEY>", sb.toString());
    }
        
    
    public static void main(String[]args) throws Exception{
        
        String s = generate_a_serial3();
        
        System.out.println(s);
        
        // Encrypting the serial a second time yields the form that checkN accepts.
        String c = Crypto.encrypt("<LICENSE_KEY>", s);
        
        System.out.println(c);
        
        // A fixed license is checked against this machine; check3 throws if it does not match.
        c = "62ED53EDA9349291A5E937088BBE74FD21008A104255B49BF0C4508C8501793926351CBEE24D88B29557F9B9F8D40183E31DE3BD1A6661AD02830EFB4933EF1ADE08A6497418A548FDE94A4BD7FEBE45BED62A2AD10E94DCB501E5D206E995D35738CA4AFD4F57B49FA826F18BEEDE4C108E860267132D5587F95594DC8E3046CB0F1775DA0B1E30F87DC115E0AA5CF169C43B10BE3C481674239117699240CE3CE1C96E53922B7D114EE29ECF3E0067D284554D300B10EFC4744CE0A94B680AC4C39B91BB4E191CA0A1D7565386C743F7857AE75960F281D364AEB829B37A832B80ED4234BA466219A71678013B5E98E5972230DC159772BF5C180E68628D1034E66240790E8C3454567C1493AE07CA";
        check3(c);  
    }
}
