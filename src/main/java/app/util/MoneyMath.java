package app.util;

import java.math.BigDecimal;

public class MoneyMath {
   // Adds in decimal, so 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
   public static Double accumulate(Double value, Double increment) {
      return BigDecimal.valueOf(value).add(BigDecimal.valueOf(increment)).doubleValue();
   }
}
