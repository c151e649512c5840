/*
 * Builds display text for onboarding instructions and FAQs from resource arrays and optional
 * server data. Each string goes through app-name substitution. Default lists come from parallel
 * string arrays, and a size mismatch among them throws IllegalStateException. Remote entries
 * override defaults field by field. prepareText is the shared step that swaps in the app name,
 * both for templates and for format placeholders.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.content.res.Resources
import com.selrodor.live.R
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.CUEFaq
import com.selrodor.live.model.CUEInstruction

object CUEDataUtils {

    @JvmStatic
    fun getPrimaryColor(context: Context, data: CUEData?): Int {
        if (data == null) return context.resources.getColor(R.color.cue_primary_color)
        return data.clientThemeColor ?: context.resources.getColor(R.color.cue_primary_color)
    }

    fun formatInstructions(context: Context, remoteInstructions: Array<CUEInstruction>): Array<CUEInstruction> {
        val defaultInstructions = getDefaultInstructions(context)
        val resources = context.resources
        val defaultAppName = resources.getString(R.string.cue_app_name)
        val specialAppNameTemplates = resources.getStringArray(R.array.cue_app_name_templates)
        val result = ArrayList<CUEInstruction>()
        // The loop count comes from the defaults, so remoteInstructions must have at least that
        // many entries or indexing throws. Extra remote entries are ignored. A null remote title
        // or subtitle falls back to the default text, while the image always comes from the remote
        // entry.
        for (i in defaultInstructions.indices) {
            val instruction = remoteInstructions[i]
            val title = prepareText(instruction.title ?: defaultInstructions[i].title, defaultAppName, specialAppNameTemplates)
            val subtitle = prepareText(instruction.subtitle ?: defaultInstructions[i].subtitle, defaultAppName, specialAppNameTemplates)
            result.add(CUEInstruction(title, subtitle, instruction.image))
        }
        return result.toTypedArray()
    }

    fun getDefaultInstructions(context: Context): Array<CUEInstruction> {
        val resources = context.resources
        val appName = resources.getString(R.string.cue_app_name)
        val titles = resources.getStringArray(R.array.cue_instructions_titles)
        val subtitles = resources.getStringArray(R.array.cue_instructions_subtitles)
        val images = resources.obtainTypedArray(R.array.cue_instructions_images)
        // The images array is checked as well, even though the message names only titles and
        // subtitles.
        if (titles.size != subtitles.size || images.length() != titles.size) {
            throw IllegalStateException("Instructions titles number doesn't match subtitles number")
        }
        val result = ArrayList<CUEInstruction>()
        for (i in titles.indices) {
            val title = String.format(titles[i], appName)
            val subtitle = String.format(subtitles[i], appName)
            // A missing drawable gives id 0.
            val drawableId = images.getResourceId(i, 0)
            result.add(CUEInstruction(title, subtitle, drawableId))
        }
        // The TypedArray is recycled only after every id has been read, and it must not be used
        // after this.
        images.recycle()
        return result.toTypedArray()
    }

    @JvmStatic
    fun formatFaqs(context: Context, faqs: Array<CUEFaq>?): Array<CUEFaq?> {
        // A null faqs array is replaced by the bundled defaults. Every slot in the returned array
        // is filled.
        val dataFaqs = faqs ?: getDefaultFaqs(context)
        val res: Resources = context.resources
        val appName = res.getString(R.string.cue_app_name)
        val specialAppNameTemplates = res.getStringArray(R.array.cue_app_name_templates)
        val finalFaqs: Array<CUEFaq?> = arrayOfNulls(dataFaqs.size)
        for (i in dataFaqs.indices) {
            val questionFinal = prepareText(dataFaqs[i].title, appName, specialAppNameTemplates)
            val answerFinal = prepareText(dataFaqs[i].body, appName, specialAppNameTemplates)
            finalFaqs[i] = CUEFaq(questionFinal, answerFinal)
        }
        return finalFaqs
    }

    fun getDefaultFaqs(context: Context): Array<CUEFaq> {
        val res = context.resources
        val appName = res.getString(R.string.cue_app_name)
        val titles = res.getStringArray(R.array.cue_help_titles)
        val bodies = res.getStringArray(R.array.cue_help_bodies)
        if (titles.size != bodies.size) {
            throw IllegalStateException("FAQ titles number doesn't match answers number")
        }
        val faqs = ArrayList<CUEFaq>()
        for (i in titles.indices) {
            val title = String.format(titles[i], appName)
            val body = String.format(bodies[i], appName)
            faqs.add(CUEFaq(title, body))
        }
        return faqs.toTypedArray()
    }

    fun prepareText(text: String?, appName: String, specialAppNameTemplates: Array<String>): String? {
        if (text == null) {
            return null
        }
        // Replace each app name template with the app name, then format the rest.
        var result: String = text
        for (appNameTemplate in specialAppNameTemplates) {
            // Matching is case-sensitive, and every occurrence of each template is replaced.
            result = result.replace(appNameTemplate, appName, false)
        }
        // Remaining format placeholders also take the app name. Example: "Open %s" with appName
        // "A" gives "Open A". A malformed placeholder makes String.format throw.
        return String.format(result, appName)
    }
}
