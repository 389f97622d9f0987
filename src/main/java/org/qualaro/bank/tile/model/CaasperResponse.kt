/*
 * Nested, logic-free data classes describe one content response: CaasperResponseData wraps Data,
 * whose contentList entries each carry a Model (with its Cta list and Image) and PageDetails.
 * Every property is a nullable var defaulting to null, so each class can be built with no
 * arguments and any field may be missing.
 */
package org.qualaro.bank.tile.model

/**
 * Has no members of its own; its classes are nested rather than inner, so they are created without
 * an outer instance.
 */
class CaasperResponse {

    data class CaasperResponseData(
            var data: Data? = null
    )
    data class Data(
            var versionId: String? = null,
            var adobeResourceId: String? = null,
            var contentId: String? = null,
            var moduleId: String? = null,
            var contentList: List<ContentList>? = null,
            var version: String? = null
    )

    /**
     * Repeats moduleId, versionId and contentId from Data, and the two sets may differ.
     */
    data class ContentList(
            var componentType: String? = null,
            var model: Model? = null,
            var locationId: String? = null,
            var experienceType: String? = null,
            var pageDetails: PageDetails? = null,
            var moduleId: String? = null,
            var versionId: String? = null,
            var contentId: String? = null
    )
    data class Model(
            var fineprint: String? = null,
            var heading: String? = null,
            var text: String? = null,
            var type: String? = null,
            var ctas: List<Cta>? = null,
            var image: Image? = null
    )
    /**
     * Every field is optional, so a Cta can have a label but no link.
     */
    data class Cta(
            var sas: String? = null,
            var action: String? = null,
            var label: String? = null,
            var link: String? = null
    )
    data class Image(
            var path: String? = null,
            var altText: String? = null
    )

    data class PageDetails(
            var targetCampaignViewed: String? = null,
            var targetAnalyticsId: String? = null,
            var pageModule: String? = null
    )

}
