/*
 * Uploads an image by POSTing the request DTO to the file-upload endpoint and decoding the JSON
 * reply into ImageUploadResponseDto. Only loadDto is supplied here. The validator, error mapper
 * and message factory are passed up to DalRemoteDataSource and are not used in this class.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MultiAuthClient
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ImageUploadRequestDto
import com.elterel.unitedrentals.urshared.servicerequest.data.dto.ImageUploadResponseDto
import io.ktor.client.statement.bodyAsText

class ImageUploadDataSource(
    private val client: MultiAuthClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<ImageUploadRequestDto, ImageUploadResponseDto>(
    dalDtoValidator = dalDtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {
    override suspend fun loadDto(params: ImageUploadRequestDto): ImageUploadResponseDto {
        // params is sent as the POST body unchanged, and the URL is fetched from the endpoint
        // provider on each call.
        val response = client.post(
            url = endpointProvider.transactionsEndpoints.fileUpload(),
            bodyParameters = params
        )
        // The body is read as text and decoded with the shared Json instance and an explicit
        // serializer. A body that doesn't match ImageUploadResponseDto makes decodeFromString
        // throw, and the exception propagates out of loadDto.
        return jsonSharedDecoder.json.decodeFromString(ImageUploadResponseDto.serializer(), response.bodyAsText())
    }
}
