/*
 * Wraps one step of a flow together with that step's own configuration; because the class is
 * sealed, an exhaustive when over FlowItem must handle all seven step kinds.
 */
package com.sdk.getidlib.internal

sealed class FlowItem {
    class Welcome(val configuration: Configuration.Welcome) : FlowItem()
    class Form(val configuration: Configuration.Form) : FlowItem()
    class Selfie(val configuration: Configuration.Selfie) : FlowItem()
    class Document(val configuration: Configuration.Document) : FlowItem()
    class Video(val configuration: Configuration.Video) : FlowItem()
    class Liveness(val configuration: Configuration.Liveness) : FlowItem()
    class Thanks(val configuration: Configuration.Thanks) : FlowItem()
}
