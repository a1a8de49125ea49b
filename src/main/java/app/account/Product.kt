/*
 * Holds one purchasable product with its price and discount fields, parsed from a JSON object.
 */
package app.account

import org.json.JSONObject

class Product {
    var id: Int=0
    var name: String=""
    var type: Int=0
    var coin: Long=0
    var price: Int=0
    var origPrice: Int=0
    var discount: Int=0
    var goingPrice: Int=0
    var discountDesc: String=""

    companion object{
        /**
         * Uses opt getters, so a missing key leaves 0 for numbers and an empty string for text
         * instead of throwing; keys are snake_case, for example orig_price fills origPrice.
         */
        fun fromJson(obj: JSONObject):Product {
            var product = Product()
            product.id = obj.optInt("id")
            product.name = obj.optString("name")
            product.type = obj.optInt("type")
            product.coin = obj.optLong("coin")
            product.price = obj.optInt("price")
            product.origPrice = obj.optInt("orig_price")
            product.discount = obj.optInt("discount")
            product.goingPrice = obj.optInt("going_price")
            product.discountDesc = obj.optString("discount_desc")
            return product
        }
    }

}
